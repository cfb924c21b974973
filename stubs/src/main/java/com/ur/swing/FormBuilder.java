/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.swing;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/** Lays out a form on a grid: each cell goes right of the last one, and end() starts a new row. */
public class FormBuilder {

  public enum PanelConstraints {
    CENTER(0, 0),
    SPAN_1_COLUMN(1, 0), SPAN_3_COLUMNS(3, 0), SPAN_4_COLUMNS(4, 0), SPAN_6_COLUMNS(6, 0),
    SPAN_9_COLUMNS(9, 0), SPAN_12_COLUMNS(12, 0),
    SPAN_2_ROWS(0, 2), SPAN_3_ROWS(0, 3), SPAN_4_ROWS(0, 4), SPAN_8_ROWS(0, 8);

    private final int columns;
    private final int rows;

    PanelConstraints(int columns, int rows) {
      this.columns = columns;
      this.rows = rows;
    }
  }

  private final GridBagLayout layout = new GridBagLayout();
  private final JPanel panel = new JPanel(layout);
  private int column;
  private int row;

  public FormBuilder label(JLabel label, PanelConstraints... constraints) {
    return component(label, constraints);
  }

  public FormBuilder label(String text, PanelConstraints... constraints) {
    return component(new JLabel(text), constraints);
  }

  public FormBuilder label(Icon icon, String text, PanelConstraints... constraints) {
    return component(new JLabel(text, icon, SwingConstants.CENTER), constraints);
  }

  public FormBuilder headerLabel(String text) {
    JLabel header = new JLabel(text);
    header.setFont(header.getFont().deriveFont(Font.BOLD, header.getFont().getSize2D() + 2));
    return component(header);
  }

  public FormBuilder component(JComponent component, PanelConstraints... constraints) {
    GridBagConstraints cell = new GridBagConstraints();
    cell.gridx = column;
    cell.gridy = row;
    cell.fill = GridBagConstraints.BOTH;
    cell.anchor = GridBagConstraints.WEST;
    cell.weightx = 1.0;
    cell.insets = new Insets(2, 2, 2, 2);
    for (PanelConstraints constraint : constraints) {
      cell.gridwidth = constraint.columns > 0 ? constraint.columns : cell.gridwidth;
      cell.gridheight = constraint.rows > 0 ? constraint.rows : cell.gridheight;
      cell.anchor = constraint == PanelConstraints.CENTER ? GridBagConstraints.CENTER : cell.anchor;
    }
    panel.add(component, cell);
    column += cell.gridwidth;
    return this;
  }

  public FormBuilder spacer() {
    return spacer(1);
  }

  /** An empty cell as wide as the given number of columns. */
  public FormBuilder spacer(int columns) {
    GridBagConstraints cell = new GridBagConstraints();
    cell.gridx = column;
    cell.gridy = row;
    cell.gridwidth = columns;
    panel.add(new JLabel(" "), cell);
    column += columns;
    return this;
  }

  public FormBuilder end() {
    return end(1);
  }

  /** Ends the current row, which spans the given number of grid rows. */
  public FormBuilder end(int rows) {
    row += rows;
    column = 0;
    return this;
  }

  /** Pairs of a column number, counted from 1, and the width in pixels of that column. */
  public FormBuilder fixedSizeColumnAndWidthPairs(int... columnAndWidthPairs) {
    int columns = 0;
    for (int i = 0; i < columnAndWidthPairs.length; i += 2) {
      columns = Math.max(columns, columnAndWidthPairs[i]);
    }
    int[] widths = new int[columns];
    for (int i = 0; i < columnAndWidthPairs.length; i += 2) {
      widths[columnAndWidthPairs[i] - 1] = columnAndWidthPairs[i + 1];
    }
    layout.columnWidths = widths;
    return this;
  }

  public JPanel getPanel() {
    return panel;
  }
}
