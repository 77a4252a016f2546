/*
 * Converts clock readings to dial angles in degrees and back, at 30 degrees per hour and 6 degrees
 * per minute or second.
 */
package app.storage;

public class ClockAngles {

    private static final float DEGREES_PER_NUM = 30;

    private static final float DEGREES_PER_MINUTE = 6;

    private static final float DEGREES_PER_SECOND = 6;

    public static final float hoursAndMinutesToDegrees(float hours,
                                                       float minutes) {
        // Minutes add a fraction of an hour, and each hour is 5 minute marks of 6 degrees: 3 h 30
        // min gives 3.5 * 30 = 105 degrees.
        final float fractionalHours = hours + minutes / 60;
        return fractionalHours * 5 * DEGREES_PER_MINUTE;
    }

    public static final float hoursToDegrees(float hours) {
        return hoursAndMinutesToDegrees(hours, 0);
    }
    public static final float degreesToHours(float degrees) {
        return degrees / DEGREES_PER_NUM;
    }

    public static final float minutesAndSecondsToDegrees(float minutes,
                                                         float seconds) {
        // Example: 15 min 30 s gives 15.5 * 6 = 93 degrees.
        final float fractionalMinutes = minutes + seconds / 60;
        return fractionalMinutes * DEGREES_PER_MINUTE;
    }

    public static final float minutesToDegrees(float minutes) {
        return minutesAndSecondsToDegrees(minutes, 0);
    }

    public static final float secondsToDegrees(float seconds) {
        return seconds * DEGREES_PER_SECOND;
    }


    public static final float degreesToMinutes(float degrees) {
        return degrees / DEGREES_PER_MINUTE;
    }
}
