package net.syralia.rm.webadmin;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.db.ConfigDB;
import net.syralia.dp.webadmin.User;
import net.syralia.rm.db.ManagedDeviceOfferingDB;
import net.syralia.rm.db.ManagedDeviceOfferingSQLObj;
import net.syralia.util.db.DisplayListManager;
import net.syralia.util.db.Table2;
import net.syralia.util.log.Log;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Implementation of <strong>Action</strong> that sets up or clears the
 * filter of the managed device list.
 */

public class SaveDeviceFilterAction extends Action {
	
	/**
	 * Process the specified HTTP request, and create the corresponding HTTP
	 * response (or forward to another web component that will create it).
	 * Return an <code>ActionForward</code> instance describing where and how
	 * control should be forwarded.
	 *
	 * @param mapping The ActionMapping used to select this instance
	 * @param form The ActionForm bean for this request (if any)
	 * @param request The HTTP request we are processing
	 * @param response The HTTP response we are creating
	 *
	 * @exception IOException if an input/output error occurs
	 * @exception ServletException if a servlet exception occurs
	 */
	
	public ActionForward perform(ActionMapping mapping,
								 ActionForm form,
								 HttpServletRequest request,
								 HttpServletResponse response)
		throws IOException, ServletException {
		
		// Extract attributes we will need
		getLocale(request);
		// The device list manager and its filter live in the session under "device", so filter
		// changes persist across requests and are stored back at the end.
		HttpSession session = request.getSession();
		DeviceFilterForm filterform = (DeviceFilterForm)form;
		String action = filterform.getAction();
		getResources();
        String message = "";
		ActionErrors errors = new ActionErrors();
		
		// Default action is to create.
		if(action == null ) {
			action = "create";
		}
		
		// Check if the user has logged on.
		User user = (User)session.getAttribute("user");
		if(user == null) {
			return (super.servlet.findForward("logon"));
		}
		
        DisplayListManager dlm = null;
        
		// Perform specified action.
		boolean success = true;
		try {
            dlm = (DisplayListManager)session.getAttribute("device");
			// Only the first request in a session builds a new list manager; later requests reuse
			// the stored one and its filter.
			if(dlm == null) {
				ConfigDB theDb = new ConfigDB();
				Table2 mdo = new Table2(theDb, new ManagedDeviceOfferingDB());
				ManagedDeviceOfferingSQLObj mobj = new ManagedDeviceOfferingSQLObj();
                dlm = new DisplayListManager(mdo, mobj);                
			}
		
			// Get values for the filter form.			
			String deviceIdBegin = filterform.getDeviceIdentifierBegin();
			String deviceIdEnd = filterform.getDeviceIdentifierEnd();
			String offering = filterform.getOfferingName();
			String deviceType = filterform.getDeviceTypeName();
			String status = filterform.getStatus();
			String beginDateAsString = filterform.getLastUseDateBegin();
			String endDateAsString = filterform.getLastUseDateEnd();
			String beginHr = filterform.getTimeStHr();
			String beginMin = filterform.getTimeStMin();
			String beginSec = filterform.getTimeStSec();
			String beginAm = filterform.getTimeStAm();
			String endHr = filterform.getTimeEHr();
			String endMin = filterform.getTimeEMin();
			String endSec = filterform.getTimeESec();
			String endAm = filterform.getTimeEAm();
			String lastCountAsString = filterform.getLastcount();
			String lastType = filterform.getLasttype();
			String lastConnected = filterform.getConnected();
            ManagedDeviceOfferingSQLObj filter = (ManagedDeviceOfferingSQLObj)dlm.getFilter();

			if ("setup_filter".equalsIgnoreCase(action)) {

				// Save filter values.
				if(deviceIdBegin.length() > 0 && deviceIdEnd.length() > 0) {
					// Both bounds given means a range search, so the single-id match is cleared;
					// the two criteria are never set together.
					filter.setDeviceId(null);
					filter.setDeviceIdRange(deviceIdBegin, deviceIdEnd);
				} else if(deviceIdBegin.length() > 0) {
					// A begin value alone is an exact match; an end value without a begin value is
					// ignored.
					filter.setDeviceId(deviceIdBegin);
					filter.setDeviceIdRange(null, null);
				} else {
					filter.setDeviceId(null);
					filter.setDeviceIdRange(null, null);
				}
				// An empty field becomes null, which removes that criterion from the filter.
				if(offering.length() == 0) {
					filter.setOffering(null);
				} else {
					filter.setOffering(offering);
				}
				if(deviceType.length() == 0) {
					filter.setDeviceType(null);
				} else {
					filter.setDeviceType(deviceType);
				}
				
				// Set datetime values.
				if(beginDateAsString.length() > 0 && endDateAsString.length() > 0) {
					Date beginDate = buildTime(beginDateAsString, beginHr, beginMin, beginSec, beginAm);
					Date endDate = buildTime(endDateAsString, endHr, endMin, endSec, endAm);
					// Dates entered in reverse order are swapped so the interval is always
					// ascending, and the end-internal value is built from whichever input is
					// later.
					if (beginDate.before(endDate) || beginDate.equals(endDate)) {
						filter.setLastUsedInterval(beginDate,endDate);
						filter.setEndLastUsedInternal(buildEndInternal(endDateAsString, endHr, endMin, endSec, endAm));
					} else {
						// endDate.before(beginDate)
						filter.setLastUsedInterval(endDate,beginDate);
						filter.setEndLastUsedInternal(buildEndInternal(beginDateAsString, beginHr, beginMin, beginSec, beginAm));
					}						
				} else if(beginDateAsString.length() > 0) {
					Date beginDate = buildTime(beginDateAsString, beginHr, beginMin, beginSec, beginAm);
					// A begin date alone leaves the upper end of the interval open.
					filter.setLastUsedInterval(beginDate,null);
					filter.setEndLastUsedInternal(buildEndInternal(beginDateAsString, beginHr, beginMin, beginSec, beginAm));
				} else {
					filter.setLastUsedInterval(null,null);
				}
				
				// Check that relative time window contains an integer.
				if(lastCountAsString.length() > 0) {
					try {
						// A non-numeric count becomes a RuntimeException, which the outer catch
						// logs before returning to the input page.
						int count = Integer.parseInt(lastCountAsString);
						// 3 = days, 2 = hours, 1 = otherwise
						int type = lastType.equals("d") ? 3 :
								   lastType.equals("h") ? 2 :
								   1;
						boolean connected = lastConnected.equals("y");
						filter.setLastCount(count);
						filter.setLastType(type);
						filter.setLastConnected(connected);
					} catch (NumberFormatException nfe) {
						throw new RuntimeException(nfe.toString());
					}
				} else {
					// Count zero turns the relative window off; type and connected keep their
					// previous values.
					filter.setLastCount(0);
				}
				
				// Set fields for restricted/unrestricted.
				if(status.equalsIgnoreCase("restricted")) {
					// Status is exclusive: restricted, unrestricted, or, for any other value, both
					// flags false.
					filter.setRestricted(true);
					filter.setUnrestricted(false);
				} else if (status.equalsIgnoreCase("unrestricted")) {
					filter.setRestricted(false);
					filter.setUnrestricted(true);
				} else {
					filter.setRestricted(false);
					filter.setUnrestricted(false);
				}
				
			} else if ("clear_filter".equalsIgnoreCase(action)) {
				
				// Clear all filter values.				
				filter.setDeviceId(null);
				filter.setDeviceIdRange(null, null);
				filter.setOffering(null);
				filter.setDeviceType(null);
				filter.setLastUsedInterval(null,null);
				filter.setRestricted(false);
				filter.setUnrestricted(false);
				filter.setLastCount(0);
				dlm.reset();

			}
				
		} catch (Exception e) {
			// Any failure lands here after part of the filter may already have changed; those
			// changes stay on the session object.
			success = false;
			logMessage(
				"SaveDeviceAction: Unhandled error in <" + action + ">\n"
				+ e.toString());
		}
		
		// Save the message for user display.
		request.setAttribute("message", message);
        session.setAttribute("device", dlm);
		
		// Forward control to the appropriate success URI
		if (errors != null && !errors.empty()) {
			return (new ActionForward(mapping.getInput()));
		} else if (!success) {
			return (new ActionForward(mapping.getInput()));
		} else {
			return (mapping.findForward("success"));
		}
		
	}
	
	/**
	 * Write a log message.
	 * @param text Message to write.
	 */
	private void logMessage(String text) {
		Log.log(this, text, 2, 4096);
	}
	
	/**
	 * Write a critical log message.
	 * @param text Message to write.
	 */
	private void logError(String text) {
		Log.log(this, text, 2, 6144);
	}
	
	/**
	 * Returns null only when the date and all time fields are blank; the am/pm field alone does
	 * not count. An unparseable date falls back to the current day. Hour defaults to 12 am, which
	 * is midnight. Non-numeric fields raise IllegalArgumentException.
	 */
	private Date buildTime(String timeDate, String timeHr, String timeMin, String timeSec, String timeAm) {
		Date ret = null;
		if((timeHr == null || timeHr.equals("")) && 
			(timeMin == null || timeMin.equals("")) &&
			(timeSec == null || timeSec.equals("")) &&
			(timeDate == null || timeDate.equals(""))) {	
			// Leave all values blank.
		} else {
			try {
				
				// Get the day/date from a String.
				Date day = null;
				Calendar calendar = new GregorianCalendar();
				if(timeDate != null && !timeDate.equals("")) {
					// "M/d/yyyy" accepts both "3/7/2020" and "03/07/2020".
					SimpleDateFormat sf = new SimpleDateFormat("M/d/yyyy");				
					try {
						day = sf.parse(timeDate);				
					} catch (ParseException ple) {
						day = new Date();
					}
				} else {
					day = new Date();
				}
				calendar.setTime(day);

				// Get hours/minutes.
				int hour = 12;
				int ampm = Calendar.AM;
				if(timeHr != null && !timeHr.equals("")) {
					hour = Integer.parseInt(timeHr);
					ampm = timeAm.equals("am") ? Calendar.AM : Calendar.PM;
				}
				int min = 0;
				if(timeMin != null && !timeMin.equals("")) {
					min = Integer.parseInt(timeMin);	
				}
				int sec = 0;
				if(timeSec != null && !timeSec.equals("")) {
					sec = Integer.parseInt(timeSec);
				}
				// Converts 12-hour to 24-hour time: 3 pm becomes 15, 12 pm stays 12, 12 am becomes
				// 0.
				if(ampm == Calendar.PM && hour != 12) hour = hour + 12;
				if(ampm == Calendar.AM && hour == 12) hour = 0;
				// Fields are not range-checked; a lenient calendar rolls values over, so 75
				// minutes becomes one hour and 15 minutes.
				calendar.set(Calendar.HOUR_OF_DAY, hour);
				calendar.set(Calendar.MINUTE, min);
				calendar.set(Calendar.SECOND, sec);							
				ret = calendar.getTime();
			} catch (NumberFormatException nfe) {
				throw new IllegalArgumentException(nfe.toString());
			}
		}
		return ret;
	}

	/**
	 * Returns the moment just past the given time, moving on by one unit of the finest field
	 * entered: 1 s if seconds are given, 60 s for minutes, 3600 s for an hour, 86400 s for a date
	 * only. Example: 3/7/2020 at 5 pm with no minutes gives 17:00 plus 3600 s, which is 18:00.
	 */
	private Date buildEndInternal(String timeDate, String timeHr, String timeMin, 
		String timeSec, String timeAm) {
		Date date = buildTime(timeDate, timeHr, timeMin, timeSec, timeAm);
		int delta = 0;
		if(timeSec != null && !timeSec.equals("")) {
			delta = 1;
		} else if(timeMin != null && !timeMin.equals("")) {
			delta = 60;
		} else if(timeHr != null && !timeHr.equals("")) {
			delta = 3600;
		} else {
			delta = 86400;
		}
		// 86400 * 1000 = 86,400,000 ms, well within int range.
		return new Date(date.getTime() + (delta * 1000));
	}
}
