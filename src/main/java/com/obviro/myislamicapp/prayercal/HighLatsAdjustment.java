package com.obviro.myislamicapp.prayercal;

/**
 * Adjustment for high latitudes; None leaves the times as calculated.
 */
public enum HighLatsAdjustment {
    /**
     * PrayTimes.setHighLatsAdjustment ignores its argument, so new constants have no effect there.
     */
    None
}
