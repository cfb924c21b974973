package com.ur.polyscope.license.internal.util;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeParseException;

/**
 * Checks licence timestamps, ISO-8601 with an offset such as "2021-03-15T08:00:00Z", against the
 * current UTC time. A null or unparsable date counts as outside the range and as expired.
 */
public final class DateVerifier {

  private DateVerifier() {}

  public static boolean isValidDateFormat(String date) {
    return parse(date) != null;
  }

  public static boolean isDateOutsideValidRange(String from, String to) {
    ZonedDateTime validFrom = parse(from);
    ZonedDateTime validTo = parse(to);
    ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
    return validFrom == null || validTo == null || now.isBefore(validFrom) || now.isAfter(validTo);
  }

  public static boolean isDateExpired(String date) {
    ZonedDateTime expiry = parse(date);
    return expiry == null || ZonedDateTime.now(ZoneOffset.UTC).isAfter(expiry);
  }

  private static ZonedDateTime parse(String date) {
    if (date == null) {
      return null;
    }
    try {
      return ZonedDateTime.parse(date);
    } catch (DateTimeParseException e) {
      return null;
    }
  }
}
