/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.polyscope.robot.configuration.robotidentification;

/** The robot is a device: its serial number comes from the system property "robot.serialNumber". */
public class RobotIdentification {

  public SerialNumber getSerialNumber() {
    return new SerialNumber(System.getProperty("robot.serialNumber", ""));
  }

  public static class SerialNumber {

    private final String serialNumber;

    SerialNumber(String serialNumber) {
      this.serialNumber = serialNumber;
    }

    public String getSerialNumber() {
      return serialNumber;
    }
  }
}
