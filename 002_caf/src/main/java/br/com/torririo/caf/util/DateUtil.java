/*
 * Builds Date values with some fields fixed, and formats millisecond durations as text. getDate
 * keeps the year, month and day in the default time zone and sets the time to 00:00:00.000.
 * getHour keeps the hour, minute and second on the date given by STANDARD_YEAR, STANDARD_MONTH and
 * STANDARD_DAY. getDifference splits a duration into 30-day months, days, hours, minutes, seconds
 * and milliseconds, fills the matching pattern parts and lets SimpleDateFormat remove the quotes.
 */
package br.com.torririo.caf.util;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DateUtil implements Serializable {

    /**
     * Fill-in values for the calendar fields that getDate and getHour do not take from their
     * arguments.
     */
    public static final int STANDARD_SEC = 0;
    public static final int STANDARD_MIN = STANDARD_SEC;
    public static final int STANDARD_HOUR = STANDARD_MIN;
    public static final int STANDARD_DAY = 1;
    public static final int STANDARD_MONTH = STANDARD_DAY;
    public static final int STANDARD_YEAR = 1970;


    /**
     * Six parts separated by "|", in the order of the values array in getDifference: months, days,
     * hours, minutes, seconds, milliseconds. Each letter run becomes a number, and the quoted text
     * stays as the unit label.
     */
    private static String DEFAULT_DIFFERENCE_FORMAT = "M'M'|d'D'|h'h'|m'min'|s's'|S'ms'";

    private static int DEFAULT_SIGNIFICANCE = 2 ;

    public static String getFormattedDifference(long difference) {

        return getFormattedDifference(difference, DEFAULT_SIGNIFICANCE) ;
    }
    public static String getFormattedDifference(long difference , int significance) {

        return getDifference( difference , DEFAULT_DIFFERENCE_FORMAT , significance) ;
    }

    public static String getDifference( long difference , String patterns , int significance ){

        // ListUtil hands "|" to StringTokenizer as a delimiter set, so an empty part between two
        // bars is dropped and every later unit shifts down by one.
        List pattList = ListUtil.stringToStringList( patterns , "|" ) ;
        String [] pattArr = (String[])pattList.toArray( new String [0] );

        // Parts past the sixth are never used.
        if( pattArr.length < 6 ) throw new RuntimeException( "Lista de patterns de datas incompleta: "+patterns ) ;

        // Zero or a negative value means every unit from the first one reached down to
        // milliseconds, e.g. 3,601,000 ms gives "1h 0min 1s 0ms".
        if( significance < 1 )
            significance = 6 ;

        int start = 0 ;

        // Thresholds are 30 days, 1 day, 1 hour, 1 minute and 1 second in milliseconds; start
        // picks the largest unit reached. E.g. 90,061,000 ms starts at days, and significance 2
        // builds the days and hours parts, "1'D' 1'h'".
        if( difference >= 2592000000L )
            start = 0 ;
        else if( difference >= 86400000L )
            start = 1 ;
        else if( difference >= 3600000L )
            start = 2 ;
        else if( difference >= 60000L )
            start = 3 ;
        else if( difference >= 1000L )
            start = 4 ;
        else
            start = 5 ;

        StringBuffer finalPattern = new StringBuffer( ) ;

        // The first value has no modulo, so it holds the full count of 30-day months, e.g. 400
        // days gives 13.
        long [] values = { difference / 2592000000L , difference % 2592000000L / 86400000L ,
                difference % 86400000L / 3600000L , difference % 3600000L / 60000L ,
                difference % 60000L / 1000L , difference % 1000L } ;

        // The start is at most 5 and the significance at least 1, so at least one part and its
        // trailing space are appended and the deleteCharAt below always has a space to remove.
        for( int i = start , count = 0 ; i < 6 && count < significance ; count++ , i++ ){

            finalPattern.append( fillPattern( pattArr[ i ] , values[ i ] ) ) ;
            finalPattern.append( " " ) ;
        }

        finalPattern.deleteCharAt( finalPattern.length() - 1 ) ;

        // The parts hold only numbers and literals, so the instant formatted does not matter.
        Date result = new Date( difference );
        // SimpleDateFormat turns quoted literals back into plain text and passes digits through,
        // so "1'D' 1'h'" comes out as "1D 1h".
        SimpleDateFormat sdf = new SimpleDateFormat( finalPattern.toString() ) ;

        return sdf.format( result ) ;
    }

    public static Date getDate(Date time) {

        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(time);

        return getDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
    }

    public static Date getCurrentDate(){
        long now = System.currentTimeMillis();
        Date date = new Date( now );

        return date;
    }

    public static Date getDate(int year, int month, int day) {

        GregorianCalendar cal = new GregorianCalendar();
        // clear zeroes every field, milliseconds included, before the chosen ones are set, so two
        // calls for the same day give equal Dates.
        cal.clear();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, STANDARD_HOUR);
        cal.set(Calendar.MINUTE, STANDARD_MIN);
        cal.set(Calendar.SECOND, STANDARD_SEC);

        return cal.getTime();
    }

    public static Date getHour(Date time) {

        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(time);

        return getHour(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
    }

    public static Date getHour(int hours, int minutes) {

        return getHour(hours, minutes, STANDARD_SEC);
    }

    public static Date getHour(int hours, int minutes, int seconds) {

        GregorianCalendar cal = new GregorianCalendar();
        cal.clear();
        cal.set(Calendar.HOUR_OF_DAY, hours);
        cal.set(Calendar.MINUTE, minutes);
        cal.set(Calendar.SECOND, seconds);
        cal.set(Calendar.YEAR, STANDARD_YEAR);
        cal.set(Calendar.MONTH, STANDARD_MONTH);
        cal.set(Calendar.DAY_OF_MONTH, STANDARD_DAY);

        return cal.getTime();
    }

    /**
     * Replaces each unquoted run of pattern letters in pattern with value, zero-padded to the run length.
     */
    private static String fillPattern( String pattern , long value ) {

        StringBuffer sb = new StringBuffer( ) ;
        boolean quoted = false ;
        for( int i = 0 ; i < pattern.length() ; i++ ){
            char c = pattern.charAt( i ) ;
            // The quote toggles before the letter test, so the quote itself reaches the else
            // branch and is kept; letters between quotes are copied as they are.
            if( c == '\'' ) quoted = !quoted ;
            if( !quoted && ( ( c >= 'a' && c <= 'z' ) || ( c >= 'A' && c <= 'Z' ) ) ){
                int run = 1 ;
                while( i + run < pattern.length() && pattern.charAt( i + run ) == c ) run++ ;
                String text = String.valueOf( value ) ;
                while( text.length() < run ) text = "0" + text ;
                sb.append( text ) ;
                // Skips the rest of the run; the loop's i++ then moves past its last letter.
                i += run - 1 ;
            } else
                sb.append( c ) ;
        }
        return sb.toString( ) ;
    }
}
