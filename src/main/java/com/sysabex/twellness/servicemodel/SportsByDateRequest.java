/*
 * Queries the sports-by-date service. Each constructor picks which of year, month, week and day go
 * into the query string.
 */
package com.sysabex.twellness.servicemodel;

public class SportsByDateRequest extends BaseRequest {


    public SportsByDateRequest() {
        setAppServiceUrl(ServiceConstants.SPORTS_BY_DATE_SERVICE);
    }

    /**
     * Example: year "Y" gives BASE_URL + "sportsByDate?year=Y".
     */
    public SportsByDateRequest(String year) {
        this.year = year;
        setAppServiceUrl(ServiceConstants.SPORTS_BY_DATE_SERVICE+"?year="+year);
    }

    /**
     * Kept only for reading back; changing it with setYear does not rebuild the URL.
     */
    String year;

    public SportsByDateRequest( String month, String year) {
        this.year = year;
        setAppServiceUrl(ServiceConstants.SPORTS_BY_DATE_SERVICE+"?year="+year+"&month="+month);
    }

    /**
     * Only year and week reach the query.
     */
    public SportsByDateRequest(String dayOfMonth, String week,String month, String year) {
        this.year = year;
        setAppServiceUrl(ServiceConstants.SPORTS_BY_DATE_SERVICE+"?year="+year+"&week="+week);
    }

    /**
     * The query order is year, month, dayOfMonth, whatever the parameter order.
     */
    public SportsByDateRequest( String dayOfMonth,String month, String year) {
        this.year = year;
        setAppServiceUrl(ServiceConstants.SPORTS_BY_DATE_SERVICE+"?year="+year+"&month="+month+"&dayOfMonth="+dayOfMonth);
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

}
