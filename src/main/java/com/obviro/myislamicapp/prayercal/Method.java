package com.obviro.myislamicapp.prayercal;

/**
 * Calculation methods with their twilight angles in degrees. A Maghrib angle equal to
 * PrayTimes.SUNSET_ANGLE means Maghrib at sunset.
 */
public enum Method {
    /**
     * Fajr 18 and Ishaa 17 degrees below the horizon. getTime tests the Maghrib angle with ==
     * against SUNSET_ANGLE, so it must be that exact constant.
     */
    MWL(18, PrayTimes.SUNSET_ANGLE, 17);

    final double fajrAngle;
    final double maghribAngle;
    final double ishaaAngle;

    Method(double fajrAngle, double maghribAngle, double ishaaAngle) {
        this.fajrAngle = fajrAngle;
        this.maghribAngle = maghribAngle;
        this.ishaaAngle = ishaaAngle;
    }
}
