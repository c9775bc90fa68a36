/*
 * Mutable holder for four geotagging options with a getter and setter each; both flags start false
 * and both integer limits start at zero until they are set.
 */
package com.renvilia.timestation.models;

public class GeoSettings {

    private boolean m_geoTagging_enabled = false;
    private int m_geoTagging_maximumAge;
    private int m_geoTagging_minimumAccuracy;
    private boolean m_geoTagging_required = false;




   public boolean isGeoTaggingEnabled() { return m_geoTagging_enabled; }
   public void setGeoTaggingEnabled(boolean geoTagging_enabled) { m_geoTagging_enabled = geoTagging_enabled; }

    /**
     * The integer getters lack the get prefix used elsewhere and the is prefix of the boolean
     * ones, so callers must use these exact names.
     */
    public int geoTaggingMaximumAge() { return m_geoTagging_maximumAge; }
    public void setGeoTaggingMaximumAge(int geoTagging_maximumAge) { m_geoTagging_maximumAge = geoTagging_maximumAge; }

    public int geoTaggingMinimumAccuracy() { return m_geoTagging_minimumAccuracy; }
    public void setGeoTaggingMinimumAccuracy(int geoTagging_minimumAccuracy) { m_geoTagging_minimumAccuracy = geoTagging_minimumAccuracy; }

    public boolean isGeoTaggingRequired() { return m_geoTagging_required; }
    public void setGeoTaggingRequired(boolean geoTagging_required) { m_geoTagging_required = geoTagging_required; }



}
