/*
 * Checks DateVerifier's format, range and expiry rules against timestamps one day before and after
 * now, plus fixed and unparsable values.
 */
package com.ur.polyscope.license.internal.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;

import org.junit.jupiter.api.Test;

class DateVerifierTest {

  /**
   * Both values are computed once, when the class loads; toString of a UTC ZonedDateTime ends in
   * Z, a form ZonedDateTime.parse accepts.
   */
  private static final String PAST = ZonedDateTime.now(ZoneOffset.UTC).minusDays(1).toString();
  private static final String FUTURE = ZonedDateTime.now(ZoneOffset.UTC).plusDays(1).toString();

  @Test
  void acceptsOnlyIsoTimestampsWithOffset() {
    assertTrue(DateVerifier.isValidDateFormat("2021-03-15T08:00:00Z"));
    assertTrue(DateVerifier.isValidDateFormat("2021-03-15T08:00:00+02:00"));
    // A date without a time, or a time without an offset, cannot be parsed by ZonedDateTime.parse,
    // so both are rejected.
    assertFalse(DateVerifier.isValidDateFormat("2021-03-15"));
    assertFalse(DateVerifier.isValidDateFormat("2021-03-15T08:00:00"));
    assertFalse(DateVerifier.isValidDateFormat(null));
  }

  @Test
  void rangeHoldsOnlyAroundNow() {
    assertFalse(DateVerifier.isDateOutsideValidRange(PAST, FUTURE));
    assertTrue(DateVerifier.isDateOutsideValidRange("2020-01-01T00:00:00Z", PAST));
    assertTrue(DateVerifier.isDateOutsideValidRange(FUTURE, "2999-01-01T00:00:00Z"));
    // An unparsable bound counts as outside the range, just as a null bound does.
    assertTrue(DateVerifier.isDateOutsideValidRange("soon", FUTURE));
    assertTrue(DateVerifier.isDateOutsideValidRange(PAST, null));
  }

  @Test
  void expiredOncePastOrUnparsable() {
    assertTrue(DateVerifier.isDateExpired(PAST));
    assertFalse(DateVerifier.isDateExpired(FUTURE));
    // An unparsable date counts as expired.
    assertTrue(DateVerifier.isDateExpired("never"));
  }
}
