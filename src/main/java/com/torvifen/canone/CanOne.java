/*
 * Runs a process-wide collection agent. setup saves a context and a raw resource id. startup then
 * parses a JSON configuration from that resource and builds a serializer, an SQLite database, a
 * backend service, a background handler and a timer scheduler. The logging calls become Message
 * objects posted to the session agent, and their what code selects the work done on the background
 * thread. Sessions are counted by open and close. When the count falls to zero, a timer calls free
 * after a delay unless another open cancels it first. Static state is reached through synchronized
 * methods, so callers and timer threads take turns on the class lock.
 */
package com.torvifen.canone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.torvifen.canone.bl.entity.AppConfig;
import com.torvifen.canone.bl.entity.Field;
import com.torvifen.canone.bl.entity.enumeration.UpdateMode;
import com.torvifen.canone.bl.entity.impl.AppConfigImpl;
import com.torvifen.canone.serializer.Values;
import com.torvifen.canone.serializer.ValuesSerializer;
import com.torvifen.canone.service.BackendService;
import com.torvifen.lib.io.IO;
import com.torvifen.lib.logger.Logger;
import com.torvifen.lib.net.DefaultHttpRestClient;
import com.torvifen.lib.net.RestClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.daltelin.framework.serialization.JSONSerializer;
import org.daltelin.framework.serialization.JSONSerializerException;
import org.json.JSONException;
import org.json.JSONObject;

public final class CanOne {
    
    
    /**********
     * Statics.
     **********/
    
    private static Context mContext;
    /**
     * Acts as the started flag. startup builds everything only while this is null, and free sets
     * it back to null, so a later startup rebuilds.
     */
    private static AppConfig mAppConfig;
    private static SQLiteDatabase mDb;
    private static ServiceFacade mServiceFacade;
    private static HandlerThread mAsyncAgent;
    private static SessionAgent mSessionAgent;
    /**
     * Created as a daemon timer, so its thread does not hold the process open. It runs push and
     * sampling tasks.
     */
    private static Timer mScheduler;
    private static JSONSerializer mJSONSerializer;
    private static Sample mCustomFieldSample;
    private static String mSessionId;
    /**
     * Holds the pending delayed free scheduled by the last close. An open during the delay cancels
     * it.
     */
    private static Timer mSessionTimer;
    /**
     * Counts open calls not yet matched by close. free does nothing unless this is zero.
     */
    private static int mSessionLockCount;
    private static int mResId;

    
    /**********
     * Public APIs. 
     **********/
    
    /*****
     * Setup facility.
     ****/
    public synchronized static void setup(final Context context, final int resId) 
    {
        // A second setup is ignored even with a different context or resource id. free never
        // clears mContext, so this holds for the life of the process.
        if(mContext != null) 
        {
            Logger.i(Constants.LOG_TAG, "already setuped");
        } 
        else 
        {
            if (context == null) 
            {
                throw new IllegalArgumentException("context cannot be null");
            }
            mContext = context;
            mResId = resId;
            startup();
        }
    }
    
    /*****
     * Session open/close APIs.
     ****/
    
    /**
     * Open a session.
     * NB: session are reference counted to perform a lazy closing.
     */
    public static synchronized void open() 
    {
        // Needs setup first, because startup reads mContext. While running, startup does nothing;
        // after free it rebuilds everything from the saved context and resource id.
        startup();
        _openSession();
    }
    
    /**
     * Close a session.
     * NB: session are reference counted to perform a lazy closing.
     */
    public static synchronized void close() 
    {
        _closeSession();
    }
    
    
    /**********
     * Helper APIs. 
     **********/
    
    /*****
     * Push data facility.
     ****/
    public synchronized static void push() 
    {
        // Before startup, after free or after a failed startup, mSessionAgent is null and the call
        // is dropped. Code 5 is acted on by the session agent on its own thread.
        if (mSessionAgent != null) 
        {
            Message m = Message.obtain();
            m.what = 5;
            mSessionAgent.sendMessage(m);
        }
    }
    
    /*****
     * Log field facility.
     ****/
    public static synchronized void logFields(Map<String, Object> userValues) 
    {
        if (mSessionAgent != null) 
        {
            // Copies into a new map so the caller's map is not changed. The caller must pass a
            // non-null map.
            Map<String, Object> values = new HashMap<String, Object>();
            
            Set<String> keys = userValues.keySet();
            
            for(String key : keys)
            {
                // Base fields are reserved for sampling. For example, {"OS": "x", "score": 3}
                // forwards only {"score": 3}.
                if(BaseFieldModel.isBaseField(key))
                {                   
                    Logger.w(Constants.LOG_TAG, "User can't log base field");
                }
                else
                {
                    values.put(key, userValues.get(key));
                }
            }

            CanOne._logFields(values);
        }
    };
    
    /*****
     * Log state facility.
     ****/
    public synchronized static void logState(final String id) 
    {
        if (mSessionAgent != null) 
        {
            Message m = Message.obtain();
            // Code 2 carries the state id in obj. The handler runs later on the background thread.
            m.what = 2;
            m.obj = id;
            mSessionAgent.sendMessage(m);
        }
    }
    
    /*****
     * Log action facility.
     ****/
    public synchronized static void logAction(final String id) 
    {
        if (mSessionAgent != null) 
        {
            Message m = Message.obtain();
            // Code 3 carries the action id in obj.
            m.what = 3;
            m.obj = id;
            mSessionAgent.sendMessage(m);
        }
    }
    
    /*****
     * Set/get custom field sample.
     ****/
    public synchronized static void setCustomFieldSample(Sample sample) 
    {
        // FieldSampleTask reads this on every run, so a new sample takes effect at the next tick.
        // Null turns custom sampling off.
        mCustomFieldSample = sample;
    }
    
    public synchronized static Sample getCustomFieldSample() 
    {
        return mCustomFieldSample;
    } 
    
    
    /**********
     * Protected APIs. 
     **********/
    
    /*****
     * Log field facility.
     ****/
    protected static synchronized void _logFields(final Map<String, Object> values) 
    {
        // An empty map is not posted. This covers both user calls with only base fields and
        // sampling ticks that produced nothing.
        if (mSessionAgent != null && !values.isEmpty()) 
        {
            Message m = Message.obtain();
            m.what = 1;
            m.obj = values;
            mSessionAgent.sendMessage(m);
        }
    }
    
    /*****
     * Internal startup facility.
     ****/
    protected static synchronized void startup()
    {
        if (mAppConfig == null) 
        {
            // Starts the count at zero. When open triggers this, its own increment follows at once
            // in _openSession.
            mSessionLockCount = 0;
            // Reads the configuration from the raw resource id passed to setup.
            InputStream is = mContext.getResources().openRawResource(mResId);
            try 
            {
                /*****
                 *  AppConfig configuration.
                 *****/
                JSONObject json = new JSONObject(IO.convertStreamToString(is));
                // Uses the shared serializer instance to parse the configuration. Messages later
                // use mJSONSerializer, which also carries the Values serializer built from this
                // config.
                mAppConfig = JSONSerializer.getInstance().fromJSON(json, AppConfigImpl.class);
                
                /*****
                 *  Serializer configuration.
                 *****/
                mJSONSerializer = new JSONSerializer();
                mJSONSerializer.setSerializer(Values.class, new ValuesSerializer(mJSONSerializer, mAppConfig));
                
                /*****
                 *  Database configuration.
                 *****/
                
                String databaseName = String.format(Constants.DATA_BASE_FILE_NAME, mAppConfig.getAppToken());
                // The app token is substituted into the file-name pattern, so each token gets its
                // own database file.
                DatabaseHelper helper = new DatabaseHelper(mContext, databaseName, Constants.DATA_BASE_VERSION);
                // On the first open of a new file, this triggers DatabaseHelper.onCreate, which
                // creates the tables.
                mDb = helper.getWritableDatabase();

                /*****
                 *  Services configuration.
                 *****/
                RestClient networtClient = new DefaultHttpRestClient(mContext.getResources().getInteger(R.integer.service_timeout_connection), mContext.getResources().getInteger(R.integer.service_timeout_socket));
                mServiceFacade = new BackendService(mAppConfig.getServerUrl(), networtClient);
                
                /*****
                 * Agents and scheduler configuration.
                 *****/
                mAsyncAgent = getHandlerThread("asyncAgent");
                // getHandlerThread has already started the thread, and getLooper waits for its
                // looper. Messages sent to the agent therefore run on that thread.
                mSessionAgent = new SessionAgent(mAsyncAgent.getLooper());
                mScheduler = new Timer("scheduler", true);
                
                /*****
                 *  Session configuration.
                 *****/
                _newSession();
                
                /*****
                 *  Tasks scheduling.
                 *****/
                switch (mAppConfig.getUpdateMode()) 
                {
                    // Startup mode pushes once, right away. Interval mode pushes right away and
                    // then every updateFrequency seconds, for example 60 becomes 60000 ms. Any
                    // other mode schedules no push.
                    case StartupUpdateMode:
                        mScheduler.schedule(new PushTask(), 0);
                        break;
                    case IntervalUpdateMode:
                        mScheduler.schedule(new PushTask(), 0, mAppConfig.getUpdateFrequency().intValue() * 1000L);
                        break;
                    default:
                        break;
                }
                
                Map<Integer, List<String>> samples = getFieldsFrequency();
                
                Iterator<Integer> it = samples.keySet().iterator();

                while (it.hasNext()) 
                {
                    Integer frequency = it.next();

                    // Frequency 0 (also used for fields with no frequency) gives a single run at
                    // delay 0. Any other value repeats: 30 becomes a run now and then one 30000 ms
                    // after each previous run.
                    if (frequency == 0) 
                    {
                        mScheduler.schedule(new FieldSampleTask(samples.get(frequency)), frequency * 1000L);
                    } 
                    else 
                    {
                        mScheduler.schedule(new FieldSampleTask(samples.get(frequency)), 0, frequency * 1000L);
                    }
                }
                
            } catch (JSONException e) 
            {
                // Errors are logged, not thrown. A failure while reading or parsing the
                // configuration leaves mAppConfig null, so the next open tries again.
                Logger.e(Constants.LOG_TAG, "setup failed", e);
            } catch (JSONSerializerException e) 
            {
                Logger.e(Constants.LOG_TAG, "setup failed", e);
            } catch (IOException e) 
            {
                Logger.e(Constants.LOG_TAG, "setup failed", e);
            } finally 
            {
                // Closes the stream on every path, whether or not setup succeeded.
                try { is.close(); } catch (IOException ignore) { }
            }
        }
    }
    
    
    /*****
     * Internal free facility.
     ****/
    protected static synchronized void free() 
    {
        // A FreeTask that fires after a new open finds the count above zero and leaves everything
        // running.
        if (mSessionLockCount == 0) 
        {
            if (mScheduler != null) 
            {
                mScheduler.cancel();
                mScheduler.purge();
            }
            if (mAsyncAgent != null) 
            {
                // Quitting the looper ends the background thread, and messages still queued are
                // not processed.
                mAsyncAgent.getLooper().quit();
            }
            if (mDb != null) 
            {
                mDb.close();
            }
            mDb = null;
            mServiceFacade = null;
            mAppConfig = null;
            mSessionAgent = null;
            mAsyncAgent = null;
            mScheduler = null;
            mJSONSerializer = null;
            // With no session id, the next open starts a fresh session instead of keeping this
            // one.
            mSessionId = null;
            if (mSessionTimer != null) 
            {
                mSessionTimer.cancel();
                mSessionTimer.purge();
            }
            mSessionTimer = null;
        }
    }
    

    /*****
     * Application getters.
     ****/
    protected synchronized static Context getContext() 
    {
        return mContext;
    }
    
    protected synchronized static AppConfig getAppConfig() 
    {
        return mAppConfig;
    }
    
    protected synchronized static SQLiteDatabase getDB() 
    {
        return mDb;
    }
        
    protected synchronized static ServiceFacade getServiceFacade() 
    {
        return mServiceFacade;
    }

    protected synchronized static JSONSerializer getJSONSerializer() 
    {
        return mJSONSerializer;
    }
    
    protected synchronized static String getSessionId() 
    {
        return mSessionId;
    }

    
    /**********
     * Private APIs. 
     **********/
    
    /*****
     * Helpers. 
     ****/
    private static HandlerThread getHandlerThread(String name) 
    {
        HandlerThread thread = new HandlerThread(name, Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        return thread;
    }
    
    @SuppressLint("UseSparseArrays")
    private static Map<Integer, List<String>> getFieldsFrequency() 
    {
        Map<Integer, List<String>> res = new HashMap<Integer, List<String>>();
        List<Field> fields = mAppConfig.getFields();
        for (Field field : fields) 
        {
            // Groups field names by sample frequency. A(10), B(no frequency), C(10) give {10: [A,
            // C], 0: [B]}.
            Integer frequency = field.getSampleFrequency() == null ? 0 : field.getSampleFrequency().intValue();
            String name = field.getName();
            List<String> samples = res.get(frequency);
            if (samples == null) 
            {
                samples = new LinkedList<String>();
                res.put(frequency, samples);
            }
            samples.add(name);
        }
        return res;
    }
    
    /*****
     * Session facilities.
     ****/
    
    private static void _openSession() 
    {
        // Called only from the synchronized open, so the count and session id change under the
        // class lock.
        mSessionLockCount++;
        if (mSessionId == null) 
        {
            _newSession();
        } 
        else 
        {
            _keepSession();
        }
    }
    
    private static void _newSession() 
    {
        // Each session gets a random id. Code 4 is then posted to the agent, which is skipped when
        // the agent is not yet built.
        mSessionId = UUID.randomUUID().toString();
        if (mSessionAgent != null) 
        {
            Message navigation = Message.obtain();
            navigation.what = 4;
            mSessionAgent.sendMessage(navigation);
        }
    }
    
    private static void _keepSession() 
    {
        // Cancels a free scheduled by the last close, so the current session id survives. For
        // example, a close followed by an open within 5000 ms keeps the same id.
        if (mSessionTimer != null) 
        {
            mSessionTimer.cancel();
            mSessionTimer = null;
        }
    }
    
    private static void _closeSession() 
    {
        mSessionLockCount--;
        // Only the close that brings the count to zero schedules a free, and only after
        // SESSION_EXPIRATION milliseconds.
        if (mSessionLockCount == 0) 
        {
            // A new non-daemon timer per expiry. free cancels it, and _keepSession cancels it and
            // drops the reference.
            mSessionTimer = new Timer();
            mSessionTimer.schedule(new FreeTask(), Constants.SESSION_EXPIRATION);
        }
    }
    
    
    /**********
     * Agents. 
     **********/
    
    /*****
     * FreeTask agent.
     ****/
    private static class FreeTask extends TimerTask 
    {
        @Override
        public void run() 
        {
            // Runs on the session timer thread and waits for the class lock, like any public call.
            CanOne.free();
        }
    }
    
    /*****
     * PushTask agent.
     ****/
    private static class PushTask extends TimerTask 
    {
        @Override
        public void run() 
        {
            CanOne.push();
        }
    }
    
    /*****
     * FieldSampleTask agent.
     ****/
    private static class FieldSampleTask extends TimerTask 
    {
        /**
         * One base sampler is shared by all tasks, because the class field is static.
         */
        private static Sample mBaseFieldSample = new BaseFieldSample();
        private List<String> mBaseFields;
        private List<String> mCustomFields;

        /**
         * Splits the configured names once, so each run sends base names to the built-in sampler
         * and the rest to the custom one.
         */
        public FieldSampleTask(List<String> fields) 
        {
            mBaseFields = new LinkedList<String>();
            mCustomFields = new LinkedList<String>();
            for (String field : fields) 
            {
                if (BaseFieldModel.isBaseField(field)) 
                {
                    mBaseFields.add(field);
                } 
                else 
                {
                    mCustomFields.add(field);
                }
            }
        }
        
        @Override
        public void run()
        {

            Map<String, Object> baseRes = mBaseFieldSample.sample(mBaseFields);

            Map<String, Object> customRes = null;
            // Custom fields are skipped on a tick when no custom sample is set.
            if (CanOne.getCustomFieldSample() != null) 
            {
                customRes = CanOne.getCustomFieldSample().sample(mCustomFields);
            }
            
            Map<String, Object> res = new HashMap<String, Object>();
            
            if(baseRes != null)
            {
                res.putAll(baseRes);
            }
            
            if(customRes != null)
            {
                // Only the configured custom names survive the merge. Custom results cannot
                // overwrite base values unless a base name is listed among the custom fields.
                res.putAll(_fieldsCheck(customRes, mCustomFields));
            }
            
            CanOne._logFields(res);
        }
        
        /**
         * Projects src onto keys, and a missing key gets null. For example, src {"a": 1, "z": 9}
         * with keys [a, b] gives {"a": 1, "b": null}.
         */
        private Map<String, Object> _fieldsCheck(Map<String, Object> src, List<String> keys)
        {
            Map<String, Object> res = new HashMap<String, Object>();
            
            for(String key : keys)
            {
                res.put(key, src.get(key));
            }
            
            return res;
        }
    }

}
