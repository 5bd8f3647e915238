/*
 * Converts between Date objects and the text formats named in Constants, and turns a date into a
 * weekday name read from resources. Each method builds a fresh SimpleDateFormat or Calendar in the
 * default locale and time zone, so no formatter is shared between calls.
 */
package com.snail.snailkeytool.utils;

import android.content.Context;

import com.snail.snailkeytool.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {
	/**
	 * 根据格式化后的日期字符串，返回日期对象
	 */
	public static Date returnDateFromFullDateString ( String fullDateStr ) {
		SimpleDateFormat fullDateFromServer = new SimpleDateFormat( Constants.DATE_FORMAT );
		Date tempDate = null;
		// A string that does not match yyyy-MM-dd HH:mm:ss, such as one in the dotted
		// DATE_FORMAT_WITH_DOT style, has its ParseException printed, and null is returned, so
		// callers must check for null.
		try {
			tempDate = fullDateFromServer.parse( fullDateStr );
		} catch ( ParseException e ) {
			e.printStackTrace();
		}
		return tempDate;
	}
	
	
	/**
	 * 根据日期对象，返回日期格式化字符串
	 */
	public static String returnFullDateString ( Date date ) {
		SimpleDateFormat fullDateFromServer = new SimpleDateFormat( Constants.DATE_FORMAT );
		return fullDateFromServer.format( date );
	}
	
	
	/**
	 * 根据日期对象，返回带点号的日期格式化字符串
	 */
	public static String returnDateStringWithDot ( Date date ) {
		SimpleDateFormat fullDateFromServer = new SimpleDateFormat( Constants.DATE_FORMAT_WITH_DOT );
		return fullDateFromServer.format( date );
	}
	
	
	/**
	 * 根据日期对象，返回短格式日期字符串
	 */
	public static String returnDateShortString ( Date date ) {
		SimpleDateFormat fullDateFromServer = new SimpleDateFormat( Constants.DATE_FORMAT_SHORT );
		return fullDateFromServer.format( date );
	}
	
	
	/**
	 * 根据日期对象，返回中文日期字符串
	 */
	public static String returnDateChineseString ( Date date ) {
		SimpleDateFormat fullDateFromServer = new SimpleDateFormat( Constants.DATE_FORMAT_WITH_CHINESE_WORD );
		return fullDateFromServer.format( date );
	}

	/**
	 * 根据日期对象，返回日期在星期中的索引
	 */
	private static int returnDayInWeek ( Date date ) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime( date );
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, counted in the default time zone.
		return calendar.get( Calendar.DAY_OF_WEEK );
	}

	/**
	 * 根据日期对象，返回日期星期描述
	 */
	public static String returnDayInWeekText ( Date date, Context context ) {
		String week = null;
		int dayInWeek = DateUtils.returnDayInWeek( date );
		// Each of the seven DAY_OF_WEEK values has a case, matched by Calendar constant rather
		// than raw number, and the name comes from string resources, so the text follows the
		// device language.
		switch ( dayInWeek ) {
			case Calendar.SATURDAY:
				week = context.getResources().getString( R.string.saturday );
				break;
			case Calendar.SUNDAY:
				week = context.getResources().getString( R.string.sunday );
				break;
			case Calendar.MONDAY:
				week = context.getResources().getString( R.string.monday );
				break;
			case Calendar.TUESDAY:
				week = context.getResources().getString( R.string.tuesday );
				break;
			case Calendar.WEDNESDAY:
				week = context.getResources().getString( R.string.wednesday );
				break;
			case Calendar.THURSDAY:
				week = context.getResources().getString( R.string.thursday );
				break;
			case Calendar.FRIDAY:
				week = context.getResources().getString( R.string.friday );
				break;
		}
		return week;
	}
}
