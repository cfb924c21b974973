/*
 * Checks that every @Key method of TextResource resolves, is listed among the keys and does not
 * give the missing-key marker. It also checks that registrationUrl fills in its placeholder and
 * that an unknown key comes back as its marker.
 */
package com.ur.polyscope.license.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ur.lang.resources.Key;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TextResourceImplTest extends HostTestBase {

  private TextResource textResource;

  @BeforeEach
  void loadBundle() throws Exception {
    textResource = load().getInstance(TextResource.class);
  }

  @Test
  void everyKeyResolvesAndIsListed() throws Exception {
    Set<String> keys = new HashSet<>();
    textResource.getKeys().forEach(keys::add);
    // getMethods also returns inherited public methods; only those with Key are checked.
    for (Method method : TextResource.class.getMethods()) {
      Key key = method.getAnnotation(Key.class);
      if (key != null) {
        assertTrue(textResource.contains(key.value()), key.value());
        assertTrue(keys.contains(key.value()), key.value());
        // Any method that takes an argument gets the single argument "x", as registrationUrl does.
        String text = method.getParameterCount() == 0 ? (String) method.invoke(textResource)
            : (String) method.invoke(textResource, "x");
        // An unresolved key comes back wrapped in '!', as missingKeyGivesItsMarker shows, so a
        // leading '!' marks a failed lookup.
        assertFalse(text.startsWith("!"), key.value());
      }
    }
    assertEquals("Licenses", textResource.licensesSettingsItem());
  }

  @Test
  void registrationUrlReplacesThePlaceholderWithTheName() {
    String text = textResource.registrationUrl("My URCap");
    assertTrue(text.contains("My URCap"));
    assertFalse(text.contains("{urcapName"));
    // The raw text holds the placeholder in the form {urcapName:String}, which registrationUrl
    // replaces with its argument.
    assertTrue(textResource.get("registrationUrl").contains("{urcapName:String}"));
  }

  @Test
  void missingKeyGivesItsMarker() {
    assertFalse(textResource.contains("noSuchKey"));
    assertEquals("!noSuchKey!", textResource.get("noSuchKey"));
  }
}
