/*
 * Calculates one day's sunrise and sunset times around a given instant for a latitude and
 * longitude, all in degrees. It stores the results in the object's fields rather than returning
 * them, so callers read sunriseMillis, sunsetMillis and polarState after each call. When there is
 * no crossing that day, both times are -1. Otherwise polarState is 0 only while timeMillis lies
 * strictly between sunrise and sunset.
 */
package unnamed;

public final class SunTimes
{
	public static SunTimes shared;
	
	public long sunsetMillis;
	
	public long sunriseMillis;
	
	public int polarState;
	
	public final void calculateSunTimes(double latitude, double longitude, long timeMillis)
	{
		// days since 2000-01-01 12:00 UTC
		float days = (timeMillis - 946728000000L) / 8.64E7F;
		float meanAnomaly = 0.01720197F * days + 6.24006F;
		double anomaly = meanAnomaly;
		double center = Math.sin(anomaly) * 0.03341960161924362D + anomaly;
		double center2 = Math.sin(2.0F * meanAnomaly) * 3.4906598739326E-4D + center;
		double eclipticLongitude = Math.sin(meanAnomaly * 3.0F) * 5.236000106378924E-6D + center2 + 1.796593063D + 3.141592653589793D;
		// Longitude as a fraction of a full turn, negated, so it shifts the day count by part of a
		// day.
		double lngOffset = -longitude / 360.0D;
		// Rounds to a whole day number, so all later times are relative to the transit nearest
		// timeMillis.
		double cycle = Math.round(days - 9.0E-4F - lngOffset) + 9.0E-4F + lngOffset;
		double transitBase = Math.sin(anomaly) * 0.0053D + cycle;
		double solarTransit = Math.sin(2.0D * eclipticLongitude) * -0.0069D + transitBase;
		double sinLongitude = Math.sin(eclipticLongitude);
		double declination = Math.asin(Math.sin(0.4092797040939331D) * sinLongitude);
		// Converts latitude from degrees to radians.
		double latRad = 0.01745329238474369D * latitude;
		double sinAltitude = Math.sin(-0.10471975803375244D);
		double sinLat = Math.sin(latRad);
		double numerator = sinAltitude - Math.sin(declination) * sinLat;
		double cosLat = Math.cos(latRad);
		double cosHourAngle = numerator / (Math.cos(declination) * cosLat);
		// The cosine is at least 1, so no hour angle exists; both times become -1 and polarState
		// is 1.
		if (cosHourAngle >= 1.0D) {
			polarState = 1;
			this.sunsetMillis = -1L;
			this.sunriseMillis = -1L;
			return;
		}
		// The cosine is at most -1, the opposite case; both times are -1 but polarState is 0.
		if (cosHourAngle <= -1.0D) {
			polarState = 0;
			this.sunsetMillis = -1L;
			this.sunriseMillis = -1L;
			return;
		}
		// Hour angle as a fraction of a day; for example, 0.25 puts sunrise 21,600,000 ms before
		// transit and sunset the same distance after it.
		double hourAngle = (float) (Math.acos(cosHourAngle) / 6.283185307179586D);
		this.sunsetMillis = Math.round((solarTransit + hourAngle) * 8.64E7D) + 946728000000L;
		// Both times are converted from days to milliseconds from the same reference instant; the
		// comparisons are strict, so timeMillis equal to sunrise gives polarState 1.
		if ((this.sunriseMillis = Math.round((solarTransit - hourAngle) * 8.64E7D) + 946728000000L) < timeMillis && this.sunsetMillis > timeMillis) {
			polarState = 0;
			return;
		}
		polarState = 1;
	}
}
