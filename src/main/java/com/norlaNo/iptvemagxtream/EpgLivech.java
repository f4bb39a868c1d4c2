/*
 * Holds one programme-guide entry: id, title, description, and the start and stop text. The
 * five-argument constructor turns the start text into a Calendar and a Date, which getDate,
 * getTime and getTimformat then format. The stop text is kept as given and never parsed. An object
 * built with the no-argument constructor has a null date and calendar, so the formatting methods
 * need the five-argument constructor.
 */
package com.norlaNo.iptvemagxtream;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class EpgLivech {
	private String timestamp_start;
	private String timestamp_stop;
	private String title;
	private String description;
	private String id;
	Date date;
	int i=0;
	private Calendar calendar;
	
	public EpgLivech() {
		super();
	}
	public EpgLivech(String id, String timestamp_start,
			String timestamp_stop, String title, String description) {
		super();
		String year="";
		String mont="";
		String day="";
		String hour="";
		String minute="";
		
		String offset="";
		String simbol="";
		
		
		int i=0;
		this.timestamp_start = timestamp_start;
		this.timestamp_stop = timestamp_stop;
		this.title = title;
		this.description = description;
		this.id = id;
		

		// Timestamp layout: yyyyMMddHHmmss +HHMM
		for (i = 0; i < timestamp_start.length(); i++) {
			if(i<4 && i>=0){
				 year=year+timestamp_start.charAt(i);
			}
			if(i<6 && i>=4){
				 mont=mont+timestamp_start.charAt(i);
			}
			if(i<8 && i>=6){
				day=day+timestamp_start.charAt(i);
			}
			
			if(i<10 && i>=8){
				hour=hour+timestamp_start.charAt(i);
			}
			if(i<12 && i>=10){
				minute=minute+timestamp_start.charAt(i);
			}
			
			if(i<16 && i>=15){

				simbol=simbol+timestamp_start.charAt(i);
			}
			
			if(i<18 && i>=16){

				offset=offset+timestamp_start.charAt(i);
			}
			
		}
		// The sign is dropped for positive offsets, so the digits 01 after + become 1, and 05
		// after - become -5.
		int offestnosimbol=Integer.parseInt(offset);
		if(simbol.compareTo("+")==0){
			offset=""+offestnosimbol;
		}else{
			offset=simbol+offestnosimbol;
		}
		
		
		
		
		// the fields below are read in the guide's own zone, +HHMM or -HHMM
		calendar=new GregorianCalendar(TimeZone.getTimeZone("GMT"+simbol+timestamp_start.substring(16,20)));
         
         
         calendar.set(Calendar.YEAR,Integer.parseInt(year));
         // Calendar months count from zero, so the text 01 is stored as 0.
         calendar.set(Calendar.MONTH,Integer.parseInt(mont)-1);
         calendar.set(Calendar.DATE,Integer.parseInt(day));
         
         calendar.set(Calendar.HOUR_OF_DAY,Integer.parseInt(hour));
         calendar.set(Calendar.MINUTE,Integer.parseInt(minute));
         // The seconds in the text are ignored, and the minute starts at zero seconds.
         calendar.set(Calendar.SECOND,0);
      	date=calendar.getTime();
      	
      	
      	
	}
	/**
	 * Returns MM-dd-yyyy with each part zero-padded. The deprecated Date getters use the device's
	 * default zone, so the day can differ from the guide's: on a GMT device, 00:30 at +0100 shows
	 * the previous day.
	 */
	public String getDate(){
		String day="";
		String month="";
		String year="";
		
		 year=(date.getYear()+1900)+"";
		 month=(date.getMonth()+1)+"";
		 day=date.getDate()+"";
		 
		 if(month.length()<=1){
			 month="0"+month;
		 }
		 if(day.length()<=1){
			day="0"+day; 
		 }
		 
		return month+"-"+day+"-"+year;
		
	}
	
	/**
	 * Returns 24-hour HH:mm in the device's default zone, not the guide's zone. A start of 20:00
	 * at +0200 shows as 18:00 on a GMT device.
	 */
	public String getTime (){
		String hour="";
		String minute="";
		
		hour=date.getHours()+"";
		minute=date.getMinutes()+"";
		if(hour.length()<=1){
			hour="0"+hour;
		}
		if(minute.length()<=1){
			minute="0"+minute;
		}
		return hour+":"+minute;
	}
	
	public Calendar getCalendar(){
		return calendar;
	}
	/**
	 * Formats the same moment in the default locale's style, using the deprecated toLocaleString.
	 */
	public String getTimformat(){
		return calendar.getTime().toLocaleString();
	}

	public String getTimestamp_start() {
		return timestamp_start;
	}
	public void setTimestamp_start(String timestamp_start) {
		this.timestamp_start = timestamp_start;
	}
	public String getTimestamp_stop() {
		return timestamp_stop;
	}
	public void setTimestamp_stop(String timestamp_stop) {
		this.timestamp_stop = timestamp_stop;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
