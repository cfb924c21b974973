/* Stand-in for the host program's type, which is not to be had: written from the bundle's calls. */
package com.ur.log.logentry.robotmessage;

import com.ur.util.logging.Log;
import com.ur.view.constants.errorcodes.ReportLevel;

public class RobotMessageProducer {

  public void generateAndNotify(ReportLevel level, String message) {
    Log.info("Robot message " + level + ": " + message);
  }
}
