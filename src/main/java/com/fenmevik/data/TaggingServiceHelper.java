package com.fenmevik.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.fenmevik.data.EpgDataContract.Channels;
import com.fenmevik.data.EpgDataContract.Events;
import com.fenmevik.data.EpgDataContract.EventsChannels;
import com.fenmevik.data.EpgDataContract.FavoriteChannels;
import com.fenmevik.data.EpgDataContract.FavoriteEvents;
import com.fenmevik.data.EpgDataContract.ReminderEvents;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
* Provides methods for marking EPG, VOD and media data as special (e.g. favorite).
* 
* The methods in this class can be invoked from the main thread of the application
* since they use asynchronous calls to perform actual work. Optional callback
* can be supplied for any of the methods to receive notifications when operation
* completes and obtain the result.
* Independently of asynchronous calls, this class offers a synchronous version
* for each method. The caller must ensure the synchronous call is not invoked in the
* main thread to avoid blocking UI and users experiencing delays while using the app.
* 
*/
public class TaggingServiceHelper
{
   private static final Handler sHandler;
   private static final Handler sUiHandler;
   
   /**
    * One worker thread serves every asynchronous method. Queued operations therefore run one at a
    * time, in the order they were posted, and a slow provider call delays all later ones. The
    * thread is never quit. Callbacks always go through the main-looper handler.
    */
   static
   {
      HandlerThread thread = new HandlerThread("TaggingServiceHelper handler");
      thread.start();
      sHandler = new Handler(thread.getLooper());
      sUiHandler = new Handler(Looper.getMainLooper());
   }

   public interface UpdateCallback<RESULT>
   {
      /**
       * Callback used for delivering the result of an update operation.
       * 
       * @param result
       *           The result of the operation: either the number of modified
       *           records or <code>true</code> for success.
       */
      void onUpdateComplete(RESULT result);
   }
   

   /**
    * Sets or clears the "favorite" tag for the specified TV channel.
    * 
    * @param id
    *           ID of the channel.
    * @param favorite
    *           If <code>true</code> the channel will be tagged as favorite,
    *           otherwise the tag will be removed.
    * @param callback
    *           Called with the number of modified records.
    */
   public static void setFavoriteChannelTag(final Context context, final long id, final boolean favorite, 
         UpdateCallback<Integer> callback)
   {
      Executer<Integer> task = new Executer<Integer>(callback)
      {
         @Override
         public Integer onExecute()
         {
            return setFavoriteChannelTag(context, id, favorite);
         }
      };
      sHandler.post(task);
   }

   /**
    * Synchronous: queries and writes the provider on the calling thread. The channel is looked up
    * first and 0 is returned if it does not exist, so no favorite row is created for an unknown
    * ID.
    */
   @Deprecated
   public static int setFavoriteChannelTag(Context context, long id, boolean favorite)
   {
      long channelId;
      String title;
      ContentResolver cr = context.getContentResolver();
      Cursor c = cr.query(Uri.withAppendedPath(Channels.CONTENT_URI, Long.toString(id)), new String[] {
            "_id", "name"
      }, null, null, null);
      if (c == null)
      {
         return 0;
      }
      if (!c.moveToFirst())
      {
         c.close();
         return 0;
      }
      channelId = c.getLong(0);
      title = c.getString(1);
      c.close();
      int res;
      if (favorite)
      {
         ContentValues cv = new ContentValues();
         cv.put("channel_id", channelId);
         cv.put("title", title);
         // The result is 1 when the provider returns a row URI and 0 otherwise. Observers are
         // notified only when something changed.
         Uri uri = cr.insert(FavoriteChannels.CONTENT_URI, cv);
         if (uri == null)
         {
            res = 0;
         }
         else
         {
            res = 1;
         }

         if (res > 0)
         {
            cr.notifyChange(FavoriteChannels.CONTENT_URI, null);
         }
      }
      else
      {
         // Returns the number of favorite rows removed for this channel, which is 0 when it was
         // not a favorite.
         res = cr.delete(FavoriteChannels.CONTENT_URI, "channel_id = ?", new String[] {
             String.valueOf(channelId)
         });
         if (res > 0)
         {
            cr.notifyChange(FavoriteChannels.CONTENT_URI, null);
         }
      }
      return res;
   }

   /**
    * Tags the specified channel as favorite. 
    * <p/>
    * Equivalent to <code>setFavoriteChannelTag(context, id, true, callback);</code>.
    */
   public static void tagChannelFavorite(Context context, long id, UpdateCallback<Integer> callback)
   {
      setFavoriteChannelTag(context, id, true, callback);
   }

   /**
    * Tags the specified channel as favorite. 
    * Equivalent to <code>setFavoriteChannelTag(context, id, true);</code>.
    */
   @Deprecated
   public static int tagChannelFavorite(Context context, long id)
   {
      return setFavoriteChannelTag(context, id, true);
   }

   /**
    * Clears the "favorite" tag for the specified channel. 
    * Equivalent to <code>setFavoriteChannelTag(context, id, false, callback);</code>.
    */
   public static void tagChannelNotFavorite(Context context, long id, UpdateCallback<Integer> callback)
   {
      setFavoriteChannelTag(context, id, false, callback);
   }

   /**
    * Clears the "favorite" tag for the specified channel. 
    * Equivalent to <code>setFavoriteChannelTag(context, id, false);</code>.
    */
   @Deprecated
   public static int tagChannelNotFavorite(Context context, long id)
   {
      return setFavoriteChannelTag(context, id, false);
   }

   /**
    * Sets or clears the "scrambled" tag for the specified TV channel.
    * 
    * @param id
    *           ID of the channel.
    * @param isScrambled
    *           If <code>true</code> the channel will be tagged as scrambled,
    *           otherwise it will be tagged as unscrambled.
    * @param callback
    *           Called with the result boolean value (<code>true</code> for success).
    */
   public static void setScrambledChannelTag(final Context context, final long id, final boolean isScrambled, 
         UpdateCallback<Boolean> callback)
   {
      Executer<Boolean> task = new Executer<Boolean>(callback)
      {
         @Override
         public Boolean onExecute()
         {
            return setScrambledChannelTag(context, id, isScrambled);
         }
      };
      sHandler.post(task);
   }

   /**
    * Returns true when at least one channel row changed. No change notification is sent, unlike
    * the favorite and hidden updates.
    */
   @Deprecated
   public static boolean setScrambledChannelTag(Context c, long id, boolean isScrambled)
   {
      ContentResolver cr = c.getContentResolver();
      ContentValues cv = new ContentValues();
      cv.put("is_scrambled", isScrambled ? 1 : 0);
      // The ID is a long, so concatenating it puts a plain number into the selection.
      String selection = "_id=" + id;
      return cr.update(Channels.CONTENT_URI, cv, selection, null) > 0;
   }

   /**
    * Tags the specified channel as scrambled. 
    * Equivalent to <code>setScrambledChannelTag(context, id, true, callback);</code>.
    */
   public static void tagChannelScrambled(Context context, long id, UpdateCallback<Boolean> callback)
   {
      setScrambledChannelTag(context, id, true, callback);
   }

   /**
    * Tags the specified channel as scrambled. 
    * Equivalent to <code>setScrambledChannelTag(context, id, true);</code>.
    */
   @Deprecated
   public static boolean tagChannelScrambled(Context context, long id)
   {
      return setScrambledChannelTag(context, id, true);
   }

   /**
    * Tags the specified channel as not scrambled. 
    * Equivalent to <code>setScrambledChannelTag(context, id, false, callback);</code>.
    */
   public static void tagChannelNotScrambled(Context context, long id, UpdateCallback<Boolean> callback)
   {
      setScrambledChannelTag(context, id, false, callback);
   }

   /**
    * Tags the specified channel as not scrambled. 
    * Equivalent to <code>setScrambledChannelTag(context, id, false);</code>.
    */
   @Deprecated
   public static boolean tagChannelNotScrambled(Context context, long id)
   {
      return setScrambledChannelTag(context, id, false);
   }


   /**
    * Sets or clears the "favorite" tag for the specified event. Note that if the event
    * is tagged as a favorite all events with the same series ID (or, without one,
    * the same title) on the same tuner mode are implicitly treated as favorite. In other words,
    * checking whether a particular event is a favorite does not look only at the ID
    * of the event (which in some cases may vary for different recurrences), but actually
    * uses the series ID or title of the event and the tuner mode of its channel.
    * 
    * @param id
    *           ID of the event.
    * @param favorite
    *           If <code>true</code> the event will be tagged as favorite,
    *           otherwise the tag will be removed.
    * @param callback
    *           Called with the number of modified records.
    */
      public static void setFavoriteEventTag(final Context context, final long id, final boolean favorite, 
            UpdateCallback<Integer> callback)
      {
         Executer<Integer> task = new Executer<Integer>(callback)
         {
            @Override
            public Integer onExecute()
            {
               return setFavoriteEventTag(context, id, favorite);
            }
         };
         sHandler.post(task);
      }
   
   

   /**
    * Flips (switches) the "favorite" tag for the specified event. Note that if the event
    * is tagged as a favorite all events with the same series ID (or, without one,
    * the same title) on the same tuner mode are implicitly treated as favorite. In other words,
    * checking whether a particular event is a favorite does not look only at the ID
    * of the event (which in some cases may vary for different recurrences), but actually
    * uses the series ID or title of the event and the tuner mode of its channel.
    * 
    * @param id
    *           ID of the event.
    * @param callback
    *           Called with the number of modified records.
    */
         public static void switchFavoriteEventTag(final Context context, final long id, 
               UpdateCallback<Integer> callback)
         {
            Executer<Integer> task = new Executer<Integer>(callback)
            {
               @Override
               public Integer onExecute()
               {
                  // The current state is read and its opposite written inside one task on the
                  // worker thread. Two switches posted back to back therefore run in turn, and the
                  // second sees the first one's result.
                  return setFavoriteEventTag(context, id, !isEventFavorite(context.getContentResolver(), id));
               }
            };
            sHandler.post(task);
         }
      
   
   /**
    * Flips (switches) the "favorite" tag for the specified channel
    * (if the channel is currently "favorite", it will be un-favorite, 
    *  and if it's "not favorite", it will be made favorite)
    * 
    * @param id
    *           ID of the channel.
    * @param callback
    *           Called with the number of modified records.
    */
   public static void switchFavoriteChannelTag(final Context context, final long id, 
         UpdateCallback<Integer> callback)
   {
      Executer<Integer> task = new Executer<Integer>(callback)
      {
         @Override
         public Integer onExecute()
         {
            // This uses the same read-then-write inside a single task as the event switch. The
            // check looks for a favorite row whose channel_id equals the given ID.
            return setFavoriteChannelTag(context, id, !isChannelFavorite(context.getContentResolver(), id));
         }
      };
      sHandler.post(task);
   }

   /**
    * Tags the specified channel as hidden. 
    * Equivalent to calling <code>tagChannelHidden(context, id);</code>.
    */
   public static void tagChannelHidden(final Context context, final long id, UpdateCallback<Boolean> callback)
   {
      Executer<Boolean> task = new Executer<Boolean>(callback)
      {
         @Override
         public Boolean onExecute()
         {
            // The callback always receives true; the outcome of the provider calls is not
            // reported.
            tagChannelHidden(context, id);
            return true;
         }
      };
      sHandler.post(task);
   }

   /**
    * Tags the specified channel as not hidden. 
    * Equivalent to calling <code>tagChannelNotHidden(context, id);</code>.
    */
   public static void tagChannelNotHidden(final Context context, final long id, UpdateCallback<Boolean> callback)
   {
      Executer<Boolean> task = new Executer<Boolean>(callback)
      {
         @Override
         public Boolean onExecute()
         {
            tagChannelNotHidden(context, id);
            return true;
         }
      };
      sHandler.post(task);
   }

   /**
    * Tags the specified channel as hidden. 
    * Also removes the "favorite" tag of the channel.
    */
   public static void tagChannelHidden(Context c, long id)
   {
      ContentResolver cr = c.getContentResolver();
      // The favorite tag is cleared before the hidden flag is set, even if the channel update then
      // matches no row.
      tagChannelNotFavorite(c, id);
      ContentValues values = new ContentValues(1);
      values.put("is_hidden", 1);
      int res = cr.update(Channels.CONTENT_URI, values, "_id = ?", new String[] {
         String.valueOf(id)
      });
      if (res > 0)
      {
         cr.notifyChange(Channels.CONTENT_URI, null);
      }
   }

   /**
    * Tags the specified channel as not hidden. 
    * Also removes the "favorite" tag of the channel.
    */
   public static void tagChannelNotHidden(Context c, long id)
   {
      ContentResolver cr = c.getContentResolver();
      // Un-hiding also clears the favorite tag, just as hiding does.
      tagChannelNotFavorite(c, id);
      ContentValues values = new ContentValues(1);
      values.put("is_hidden", 0);
      int res = cr.update(Channels.CONTENT_URI, values, "_id = ?", new String[] {
            String.valueOf(id)
      });
      if (res > 0)
      {
         cr.notifyChange(Channels.CONTENT_URI, null);
      }
   }

   /**
    * Returns 0 when the event or its channel cannot be resolved. Otherwise it returns 1 after a
    * successful insert, or the number of favorite rows deleted.
    */
   @Deprecated
   public static int setFavoriteEventTag(Context context, long id, boolean favorite)
   {
      int res = 0;
      ContentResolver cr = context.getContentResolver();
      Target t = getTarget(cr, id);
      if (t == null)
      {
         return 0;
      }

      if (favorite)
      {
         ContentValues cv = new ContentValues();
         cv.put("target", t.mValue);
         cv.put("target_type", t.mType);
         cv.put("title", t.mTitle);
         cv.put("tuner_mode", t.mTunerMode);
         Uri uri = cr.insert(FavoriteEvents.CONTENT_URI, cv);
         if (uri != null)
         {
            res = 1;
         }
         if (res > 0)
         {
            cr.notifyChange(FavoriteEvents.CONTENT_URI, null);
         }
      }
      else
      { // remove the tag
         // The delete matches on target, type and tuner mode. It removes the tag for every event
         // sharing this series ID (or title) on that tuner mode, not just this event ID.
         res = cr.delete(FavoriteEvents.CONTENT_URI, "target = ? and target_type = ? and tuner_mode = ?",
               new String[] {
               t.mValue, Integer.toString(t.mType), Integer.toString(t.mTunerMode)
         });
         if (res > 0)
         {
            cr.notifyChange(FavoriteEvents.CONTENT_URI, null);
         }
      }
      return res;
   }
   
   

   /**
    * A favorite stored under the same target, type and tuner mode counts for this event, even if
    * it was tagged through a different event ID. Returns false when the event cannot be resolved.
    */
   private static boolean isEventFavorite(ContentResolver cr, long id)
   {
      Target t = getTarget(cr, id);
      if (t == null)
      {
         return false;
      }

      Cursor c = cr.query(
          FavoriteEvents.CONTENT_URI,
          null,
          "target = ? and target_type = ? and tuner_mode = ?",
          new String[] { t.mValue, Integer.toString(t.mType), Integer.toString(t.mTunerMode) },
          null
      );

      boolean isNotEmpty = c.moveToFirst();
      c.close();
      return isNotEmpty;
   }

   private static boolean isChannelFavorite(ContentResolver cr, long id)
   {
      Cursor c = cr.query(FavoriteChannels.CONTENT_URI, null, "channel_id = ?",
          new String[] { String.valueOf(id) }, null);
      
      boolean isNotEmpty = c.moveToFirst();
      c.close();
      return isNotEmpty;
   }
   
   

   /**
    * Resolves an event ID to the key its favorite is stored under. That key is the series ID when
    * present, otherwise the title, plus the tuner mode of the event's channel. Returns null when
    * the event row is missing or the channel query returns no cursor.
    */
   private static Target getTarget(ContentResolver cr, long id)
   {
      int type;
      String target;
      String title;
      Long eventsChannelId = null;

      Target retTarget = null;
      Cursor c = cr.query(Uri.withAppendedPath(Events.CONTENT_URI, Long.toString(id)), new String[] {
            "title", "series_id", "channel_id"
      }, null, null, null);

      if (c != null)
      {
         if (c.moveToFirst())
         {
            title = c.getString(0);
            target = c.getString(1);
            eventsChannelId = c.getLong(2);
            c.close();

            // series ID when available, otherwise the title
            if (target != null)
            {
               // 2 marks a series-ID target and 1 a title target. The same codes are written to
               // target_type and used when matching favorites and reminders.
               type = 2;
            }
            else
            {
               type = 1;
               target = title;
            }

            // This is the tuner mode used when the channel query returns a cursor with no row. If
            // the query returns null instead, no Target is produced at all.
            int tunerMode = 1;
            Cursor cur = cr.query(
                  Uri.withAppendedPath(Channels.CONTENT_URI, Long.toString(eventsChannelId)),
                  new String[] { "tuner_mode" },
                  null,
                  null,
                  null
            );

            if (cur != null)
            {
               if (cur.moveToFirst())
               {
                  tunerMode = cur.getInt(0);
               }
               cur.close();
              retTarget = new Target(type, target, title, tunerMode);
            }
         }
         else
         {
            c.close();
         }
      }
      return retTarget;
   }

   /**
    * Tags the specified event as favorite. 
    * Equivalent to <code>setFavoriteEventTag(context, id, true, callback);</code>.
    */
   public static void tagEventFavorite(Context context, long id, UpdateCallback<Integer> callback)
   {
      setFavoriteEventTag(context, id, true, callback);
   }

   /**
    * Tags the specified event as favorite. 
    * Equivalent to <code>setFavoriteEventTag(context, id, true);</code>.
    */
   @Deprecated
   public static int tagEventFavorite(Context context, long id)
   {
      return setFavoriteEventTag(context, id, true);
   }

   /**
    * Removes "favorite" tag for the specified event. 
    * Equivalent to <code>setFavoriteEventTag(context, id, false, callback);</code>.
    */
   public static void tagEventNotFavorite(Context context, long id, UpdateCallback<Integer> callback)
   {
      setFavoriteEventTag(context, id, false, callback);
   }

   /**
    * Removes "favorite" tag for the specified event. 
    * Equivalent to <code>setFavoriteEventTag(context, id, false);</code>.
    */
   @Deprecated
   public static int tagEventNotFavorite(Context context, long id)
   {
      return setFavoriteEventTag(context, id, false);
   }


   /**
    * Marks the specified event as a reminder.
    * 
    * @param id
    *           ID of the event.
    * @param reminder
    *           If <code>true</code> the event will be tagged as a reminder,
    *           otherwise the tag will be removed.
    * @param callback
    *           Called with the number of modified records.
    */
   public static void setReminderEventTag(final Context context, final long id, final boolean reminder, 
                                          UpdateCallback<Integer> callback)
   {
      Executer<Integer> task = new Executer<Integer>(callback)
      {
         @Override
         public Integer onExecute()
         {
            return setReminderEventTag(context, id, reminder);
         }
      };
      sHandler.post(task);
   }

   /**
    * Reminders are keyed by series ID or title, channel ID, target type and time of day. Returns 0
    * when the events-channels query has no row for this ID.
    */
   @Deprecated
   public static int setReminderEventTag(Context context, long id, boolean reminder)
   {
      int type;
      String target;
      String title;
      String channelNumber;
      Long channelId;

      int res;
      ContentResolver cr = context.getContentResolver();

      // The events-channels URI returns the event's channel number and channel ID in the same row
      // as the event.
      Cursor c = cr.query(Uri.withAppendedPath(EventsChannels.CONTENT_URI, Long.toString(id)), new String[] {
            "title", "series_id", "start_time", "channel_number",
            "channel_id"
      }, null, null, null);
      if (c == null)
      {
         return 0;
      }
      if (!c.moveToFirst())
      {
         c.close();
         return 0;
      }

      title = c.getString(0);
      target = c.getString(1);
      long eventTime = c.getLong(2);
      channelNumber = c.getString(3);
      channelId = c.getLong(4);

      // start_time is in seconds and is scaled to milliseconds. For example, 3600 becomes
      // 3,600,000 ms, which formats as "0100" when the default time zone is UTC.
      String eventTimeOfDay = getTimeOfDay(eventTime * 1000); // seconds to milliseconds
      c.close();
      // series ID when available, otherwise the title
      if (target != null)
      {
         type = 2;
      }
      else
      {
         type = 1;
         target = title;
      }

      if (reminder)
      {
         ContentValues cv = new ContentValues();
         cv.put("target", target);
         cv.put("target_type", type);
         cv.put("title", title);
         cv.put("time_of_day", eventTimeOfDay);
         cv.put("channel_number", channelNumber);
         cv.put("channel_id", channelId);
         Uri uri = cr.insert(ReminderEvents.CONTENT_URI, cv);
         if (uri == null)
         {
            res = 0;
         }
         else
         {
            res = 1;
         }

         if (res > 0)
         {
            cr.notifyChange(ReminderEvents.CONTENT_URI, null);
         }
      }
      else
      {
         // The match includes time_of_day but not the date. Removing one reminder therefore
         // removes every reminder for the same series or title on this channel at the same clock
         // time.
         res = cr.delete(ReminderEvents.CONTENT_URI,
               "target = ? and channel_id = ? and target_type = ? and time_of_day = ?",
               new String[] {
                     target, Long.toString(channelId), Integer.toString(type), eventTimeOfDay
               });
         if (res > 0)
         {
            cr.notifyChange(ReminderEvents.CONTENT_URI, null);
         }
      }
      return res;
   }

   /**
    * Sets a reminder for the specified future event.
    * Equivalent of <code>setReminderEventTag(context, id, true, callback);</code>.
    */
   public static void setReminderForEvent(Context context, long id, UpdateCallback<Integer> callback)
   {
      setReminderEventTag(context, id, true, callback);
   }

   /**
    * Sets a reminder for the specified future event.
    * Equivalent of <code>setReminderEventTag(context, id, true);</code>.
    */
   @Deprecated
   public static int setReminderForEvent(Context context, long id)
   {
      return setReminderEventTag(context, id, true);
   }

   /**
    * Deletes the reminder of the specified future event.
    * Equivalent of <code>setReminderEventTag(context, id, false, callback);</code>.
    */
   public static void deleteReminderForEvent(Context context, long id, UpdateCallback<Integer> callback)
   {
      setReminderEventTag(context, id, false, callback);
   }

   /**
    * Deletes the reminder of the specified future event.
    * Equivalent of <code>setReminderEventTag(context, id, false);</code>.
    */
   @Deprecated
   public static int deleteReminderForEvent(Context context, long id)
   {
      return setReminderEventTag(context, id, false);
   }

   private static final String sTimeOfDayFormatString = "HHmm";
   
   /**
    * Takes epoch milliseconds and returns 24-hour hours and minutes in the default time zone; for
    * example, 14:05 gives "1405". A new formatter is built on each call because SimpleDateFormat
    * instances are not safe to share between threads.
    */
   public static String getTimeOfDay(long time)
   {
      Date date = new Date(time);
      SimpleDateFormat dateFormat = new SimpleDateFormat(sTimeOfDayFormatString);
      return dateFormat.format(date);
   }

   private static final String TAG = "TaggingServiceHelper"; 

   public static void tagVodFavorite(final Context context, final String provider, final String title, 
         final String subtype, final String programId, final String posterUrl, final String detailUrl, final String appData, 
         UpdateCallback<Boolean> callback)
   {
      Executer<Boolean> task = new Executer<Boolean>(callback)
      {
         @Override
         public Boolean onExecute()
         {
            return setVodTag(context, provider, title, subtype, programId, posterUrl, detailUrl, appData, true, null);
         }
      };
      sHandler.post(task);
   }

   @Deprecated
   public static boolean tagVodFavorite(Context context, String provider, String title, String subtype,
         String programId, String posterUrl, String detailUrl, String appData)
   {
      return setVodTag(context, provider, title, subtype, programId, posterUrl, detailUrl, appData, true, null);
   }

    public static void tagVodNotFavorite(final Context context, final String provider, final String programId, UpdateCallback<Boolean> callback)
    {
       Executer<Boolean> task = new Executer<Boolean>(callback)
       {
          @Override
          public Boolean onExecute()
          {
             return tagVodNotFavorite(context, provider, programId);
          }
       };
       sHandler.post(task);
    }
    
    
    @Deprecated
    public static boolean tagVodNotFavorite(Context context, String provider, String programId) 
    {
      boolean isTagged = false;

      if (provider != null && programId != null)
      {
         String where = "provider = ? and program_id = ?";
         String[] selectionArgs = new String[] { provider, programId };
         ContentValues cv = new ContentValues();
         // Clears the flag rather than deleting the row, so the item's watched data stays. Returns
         // false when no row matches.
         cv.put("favorite", 0); // not favorite => 0
         ContentResolver cr = context.getContentResolver();
         int res = cr.update(VodDataContract.Tagged.CONTENT_URI, cv, where, selectionArgs);
         isTagged = res > 0;
      }
      else
      {
         Log.e(TAG, "provider and program ID are required");
      }
      return isTagged;
    }


    public static void tagVodWatched(final Context context, final String provider, final String title, final String subtype,
          final String programId, final String posterUrl, final String detailUrl, final String appData, 
          UpdateCallback<Boolean> callback)
    {
       Executer<Boolean> task = new Executer<Boolean>(callback)
       {
          @Override
          public Boolean onExecute()
          {
             return setVodTag(context, provider, title, subtype, programId, posterUrl, detailUrl, appData, null, true);
          }
       };
       sHandler.post(task);
    }
    
    @Deprecated
    public static boolean tagVodWatched(Context context, String provider, String title, String subtype,
          String programId, String posterUrl, String detailUrl, String appData)
    {
       return setVodTag(context, provider, title, subtype, programId, posterUrl, detailUrl, appData, null, true);
    }

    /**
     * favorite and watched are nullable so a caller can change one without the other; a null
     * leaves that column out of the values. The other fields, nulls included, are written on every
     * call and replace the stored ones on update. Requires provider and programId, otherwise
     * returns false.
     */
    private static boolean setVodTag(Context context, String provider, String title, String subtype, String programId,
         String posterUrl, String detailUrl, String appData, Boolean favorite, Boolean watched)
    {
       boolean isTagged = false;

      if (provider != null && programId != null)
      {
         ContentValues cv = new ContentValues();
         cv.put("provider", provider);
         cv.put("title", title);
         cv.put("contentType", subtype);
         cv.put("program_id", programId);
         cv.put("poster_url", posterUrl);
         cv.put("detail_url", detailUrl);
         cv.put("app_data", appData);
         if (watched != null && watched)
         {
            // Stored in epoch seconds. It is only set when watched is true, so tagging a favorite
            // leaves an existing watched date unchanged.
            cv.put("date_watched", System.currentTimeMillis() / 1000);
         }
         if (favorite != null)
         {
            cv.put("favorite", favorite ? 1 : 0); // favorite => 1, not favorite => 0
         }
         String where = "provider = ? and " 
               + "program_id = ?";
         String[] selectionArgs = new String[] { provider, programId };

         ContentResolver cr = context.getContentResolver();

         // The existence check decides between update and insert. Rows are keyed by provider and
         // program ID.
         Cursor c = cr.query(VodDataContract.Tagged.CONTENT_URI, new String[] { "_id" }, where,
            selectionArgs, null);
         if (c == null)
         {
            Log.e(TAG, "No data from VOD provider");
         }
         else
         {
            // update an existing record or insert a new one
            if (c.moveToFirst())
            {
               int res = cr.update(VodDataContract.Tagged.CONTENT_URI, cv, where, selectionArgs);
               isTagged = res > 0;
            }
            else
            {
               Uri uri = cr.insert(VodDataContract.Tagged.CONTENT_URI, cv);
               isTagged = uri != null;
            }
            c.close();
         }
      }
      else
      {
         Log.e(TAG, "provider and program ID are required");
      }
      return isTagged;
   }

   public static void setVodPosition(final Context context, final String provider, final String programId, final String episodeId,
                                 final int positionInfo, final int percentage,
                                 UpdateCallback<Boolean> callback)
    {
      Executer<Boolean> task = new Executer<Boolean>(callback)
      {
         @Override
         public Boolean onExecute()
         {
            return setVodPosition(context, provider, programId, episodeId, positionInfo, percentage);
         }
      };
      sHandler.post(task);
    }

      /**
       * Position rows are keyed by provider, program ID and episode ID, so each episode keeps its
       * own position. watched_time is stored as a string of epoch seconds.
       */
      @Deprecated
      public static boolean setVodPosition(Context context, String provider, String programId, String episodeId,
            int positionInfo, int percentage)
    {
       boolean isTagged = false;
       if (provider != null && programId != null)
       {
          ContentValues cv = new ContentValues();
          cv.put("provider", provider);
          cv.put("program_id", programId);
          cv.put("episode_id", episodeId);
          cv.put("last_position_info", positionInfo);
          cv.put("last_percentage", percentage);
          cv.put("watched_time", String.valueOf(System.currentTimeMillis() / 1000));
          String where = "provider = ? and " 
                + "program_id = ? and "
                + (episodeId != null ? "episode_id = ?" : "episode_id is null");
          String[] selectionArgs = episodeId != null ? new String[] { provider, programId, episodeId}
                : new String[] { provider, programId };

          ContentResolver cr = context.getContentResolver();

          Cursor c = cr.query(VodDataContract.Positions.CONTENT_URI, new String[] { "_id" }, where,
                selectionArgs, null);
          if (c == null)
          {
             Log.e(TAG, "No data from VOD provider");
          }
          else
          {
             // update an existing record or insert a new one
             if (c.moveToFirst())
             {
                int res = cr.update(VodDataContract.Positions.CONTENT_URI, cv, where, selectionArgs);
                isTagged = res > 0;
             }
             else
             {
                Uri uri = cr.insert(VodDataContract.Positions.CONTENT_URI, cv);
                isTagged = uri != null;
             }
             c.close();
          }
       }
       else
       {
          Log.e(TAG, "provider and program ID are required");
       }
       return isTagged;
    }

   
    public static void tagMediaFavorite(final Context context, final long id, UpdateCallback<Boolean> callback)
    {
       Executer<Boolean> task = new Executer<Boolean>(callback)
       {
          @Override
          public Boolean onExecute()
          {
             return tagMediaFavorite(context, id);
          }
       };
       sHandler.post(task);
    }
         
    
    @Deprecated
    public static boolean tagMediaFavorite(Context context, long id)
    {
       ContentValues cv = new ContentValues();
       cv.put("favorite", 1);
       return tagMedia(context, id, cv);
    }

    public static void tagMediaNotFavorite(final Context context, final long id, UpdateCallback<Boolean> callback) 
    {
       Executer<Boolean> task = new Executer<Boolean>(callback)
       {
          @Override
          public Boolean onExecute()
          {
             return tagMediaNotFavorite(context, id);
          }
       };
       sHandler.post(task);
    }

   @Deprecated
    public static boolean tagMediaNotFavorite(Context context, long id) 
    {
       ContentValues cv = new ContentValues();
       cv.put("favorite", 0);
       return tagMedia(context, id, cv);
    }


    public static void setMediaPosition(final Context context, final long id, final int position, UpdateCallback<Boolean> callback)
    {
       Executer<Boolean> task = new Executer<Boolean>(callback)
       {
          @Override
          public Boolean onExecute()
          {
             return setMediaPosition(context, id, position);
          }
       };
       sHandler.post(task);
    }

    @Deprecated
    public static boolean setMediaPosition(Context context, long id, int position)
    {
       ContentValues cv = new ContentValues();
       cv.put("last_position", position);
       return tagMedia(context, id, cv);
    }


    public static void setMediaProgress(final Context context, final long id, final int progress, UpdateCallback<Boolean> callback)
    {
       Executer<Boolean> task = new Executer<Boolean>(callback)
       {
          @Override
          public Boolean onExecute()
          {
             return setMediaProgress(context, id, progress);
          }
       };
       sHandler.post(task);
    }

    @Deprecated
    public static boolean setMediaProgress(Context context, long id, int progress)
    {
       ContentValues cv = new ContentValues();
       cv.put("progress", progress);
       return tagMedia(context, id, cv);
    }

    
    public static void setMediaLastViewedDate(final Context context, final long id, UpdateCallback<Boolean> callback)
    {
       Executer<Boolean> task = new Executer<Boolean>(callback)
       {
          @Override
          public Boolean onExecute()
          {
             return setMediaLastViewedDate(context, id);
          }
       };
       sHandler.post(task);
    }

    @Deprecated
    public static boolean setMediaLastViewedDate(Context context, long id)
    {
       ContentValues cv = new ContentValues();
       // Epoch seconds.
       cv.put("date_viewed", System.currentTimeMillis() / 1000);
       return tagMedia(context, id, cv);
    }



    public static void tagMediaViewed(final Context context, final long id, UpdateCallback<Boolean> callback)
    {
       Executer<Boolean> task = new Executer<Boolean>(callback)
       {
          @Override
          public Boolean onExecute()
          {
             return tagMediaViewed(context, id);
          }
       };
       sHandler.post(task);
    }
    
    
    /**
     * This is a read-modify-write of num_viewed: it writes the stored count plus one, along with
     * the current time. A missing row reads as 0, so the written count is 1.
     */
    @Deprecated
    public static boolean tagMediaViewed(Context context, long id)
    {
       boolean isTagged = false;

       Uri uri = MediaDataContract.MediaItems.getItemUri(id);

       ContentResolver cr = context.getContentResolver();

       Cursor c = cr.query(uri, new String[] { "num_viewed" }, null, null, null);
       if (c == null)
       {
          Log.e(TAG, "No data from MediaData provider");
       }
       else
       {
          int numViewed = 0;
          if (c.moveToFirst())
          {
             numViewed = c.getInt(0);
          }
          c.close();

          ContentValues cv = new ContentValues();
          cv.put("date_viewed", System.currentTimeMillis() / 1000);
          cv.put("num_viewed", ++numViewed);
          isTagged = tagMedia(context, id, cv);
       }
       return isTagged;
    }

    public static void tagMediaViewedWatched(final Context context, final long id, final boolean isWatched, UpdateCallback<Boolean> callback)
    {
       Executer<Boolean> task = new Executer<Boolean>(callback)
       {
          @Override
          public Boolean onExecute()
          {
             return tagMediaViewedWatched(context, id, isWatched);
          }
       };
       sHandler.post(task);
    }
    
    /**
     * Marking watched sets progress to 100 and raises num_viewed by one. Marking unwatched resets
     * viewed, progress, num_viewed and date_viewed to 0. In the watched case, a null cursor
     * returns false with nothing written.
     */
    @Deprecated
    public static boolean tagMediaViewedWatched(Context context, long id, boolean isWatched)
    {
       boolean isTagged = false;
       int numViewed = 0;

       if (isWatched)
       {
          Uri uri = MediaDataContract.MediaItems.getItemUri(id);

          ContentResolver cr = context.getContentResolver();

          Cursor c = cr.query(uri, new String[] { "num_viewed" }, null, null, null);
          if (c == null)
          {
             Log.e(TAG, "No data from MediaData provider");
             return false;
          }
          else
          {
             if (c.moveToFirst())
             {
                numViewed = c.getInt(0);
             }
             c.close();

             numViewed++;
          }
       }

       ContentValues cv = new ContentValues(4);
       cv.put("viewed", isWatched ? 1 : 0);
       cv.put("progress", isWatched ? 100 : 0);
       cv.put("num_viewed", numViewed);
       // Epoch seconds; for example, 1,700,000,000,000 ms is stored as 1,700,000,000. Unwatched
       // stores 0.
       long watchedTime = isWatched ? System.currentTimeMillis() / 1000 : 0;
       cv.put("date_viewed", watchedTime);
       isTagged = tagMedia(context, id, cv);

       return isTagged;
    }
    
    
    
    /**
     * Only updates and never inserts. It returns false when no media row has this ID.
     */
    private static boolean tagMedia(Context context, long id, ContentValues cv)
    {
       Uri uri = MediaDataContract.Media.getItemUri(id);
       ContentResolver cr = context.getContentResolver();
       int res = cr.update(uri, cv, null, null);
       return res > 0;
    }

   /**
    * Runs on the AsyncTask thread pool, not the worker thread above. It is not ordered with the
    * other queued operations and reports no result. mediaId must parse as a long, otherwise
    * parsing throws on the background thread.
    */
   public static void toggleWatchedAsync(Context context, final String mediaId)
   {
      ToggleWatchedTask toggleWatchedMediaTask = new ToggleWatchedTask(context, mediaId);
      toggleWatchedMediaTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
   }

   public static class ToggleWatchedTask extends AsyncTask<Void, Void, Void>
   {
      /**
       * The context is held weakly so a pending task does not keep it alive. If it has been
       * collected, the task does nothing.
       */
      private final WeakReference<Context> mContext;
      private final String mMediaIdStr;

      private ToggleWatchedTask(Context context, String mediaId)
      {
         mContext = new WeakReference<>(context);
         mMediaIdStr = mediaId;
      }

      @Override
      protected Void doInBackground(Void... params)
      {
         Context context = mContext.get();
         if (context != null)
         {
            Uri mediaUri = MediaDataContract.Media.getItemUri(mMediaIdStr);
            Cursor c = context.getContentResolver().query(
                    mediaUri,
                    new String[] {"progress"}, // 0
                    null, 
                    null, 
                    null
            );

            // This stays 0 when the cursor is null or empty, so a missing row is toggled to
            // watched. Progress of 100 or more counts as fully watched and is toggled to
            // unwatched.
            int watched = 0;
            if (c != null)
            {
               try
               {
                  if (c.moveToFirst())
                  {
                     int columnIndex = c.getColumnIndex("progress");
                     watched = c.getInt(columnIndex);
                  }
               }
               finally
               {
                  if (c != null)
                  {
                     c.close();
                  }
               }
            }

            // fully watched media is marked unwatched, anything else watched
            tagMediaViewedWatched(context, Long.parseLong(mMediaIdStr), watched < 100);
         }
         return null;
      }
   }

   /**
    * Immutable key for event favorites. mValue holds the series ID or the title, depending on
    * mType.
    */
   private final static class Target 
   {
      private Target(int type, String value, String title, int tunerMode)
      {
         mType = type;
         mValue = value;
         mTitle = title;
         mTunerMode = tunerMode;
      }

      public final int mType;
      public final String mValue;
      public final String mTitle;
      public final int mTunerMode;
   }
   
   /**
    * This is the Runnable posted to sHandler. onExecute runs on the shared worker thread, and the
    * result is then handed to the callback on the main thread. With a null callback the work still
    * runs and the result is dropped.
    */
   private static abstract class Executer<RESULT> implements Runnable
   {
      UpdateCallback<RESULT> mCallback;
      
      public Executer(UpdateCallback<RESULT> callback)
      {
         mCallback = callback;
      }
      
      @Override
      public void run()
      {
         final RESULT result = onExecute();
         
         if (mCallback != null)
         {
            // The result is kept in a final local so the posted runnable delivers exactly the
            // value computed here. The callback runs later, after the worker may have started the
            // next task.
            sUiHandler.post(new Runnable()
            {
               @Override
               public void run()
               {
                  mCallback.onUpdateComplete(result);
               }
            });
         }
      }

      public abstract RESULT onExecute();
   }
}
