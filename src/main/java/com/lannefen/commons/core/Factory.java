/*
 * Builds and holds one process-wide instance that owns every collaborator the app's data and
 * network code needs. These are the JSON serializers, server base URLs chosen by an environment
 * string resource, a REST client with a persistent cookie store, a SQLite helper with its readable
 * and writable handles, the remote services, and SQLite DAOs each bound to a table or view name.
 * The private constructor does all the wiring once, in dependency order: the REST client and
 * cookie store exist before the services that receive them, and the database handles exist before
 * the DAOs bound to them. Callers must call newInstance with a Context before getInstance, which
 * otherwise throws; after that, the service and DAO getters return the objects built in the
 * constructor.
 */
package com.lannefen.commons.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.torvifen.lib.net.PersistentCookieStore;
import com.lannefen.commons.R;
import com.lannefen.commons.config.entity.enumeration.Environment;
import com.lannefen.commons.core.dao.LogEntityManage;
import com.lannefen.commons.core.dao.LogEntityRetrieve;
import com.lannefen.commons.core.dao.sqlite.SqliteLogEntityManage;
import com.lannefen.commons.core.dao.sqlite.SqliteLogEntityRetrieve;
import com.lannefen.commons.customsymptom.dao.CustomSymptomEntityManage;
import com.lannefen.commons.customsymptom.dao.CustomSymptomEntityRetrieve;
import com.lannefen.commons.customsymptom.dao.CustomSymptomLogEntityManage;
import com.lannefen.commons.customsymptom.dao.CustomSymptomLogEntityRetrieve;
import com.lannefen.commons.customsymptom.dao.sqlite.SqliteCustomSymptomEntityManage;
import com.lannefen.commons.customsymptom.dao.sqlite.SqliteCustomSymptomEntityRetrieve;
import com.lannefen.commons.customsymptom.dao.sqlite.SqliteCustomSymptomLogEntityManage;
import com.lannefen.commons.customsymptom.dao.sqlite.SqliteCustomSymptomLogEntityRetrieve;
import com.lannefen.commons.database.LannefenOpenHelper;
import com.lannefen.commons.doctor.dao.DoctorEntityManage;
import com.lannefen.commons.doctor.dao.DoctorEntityRetrieve;
import com.lannefen.commons.doctor.dao.sqlite.SqliteDoctorEntityManage;
import com.lannefen.commons.doctor.dao.sqlite.SqliteDoctorEntityRetrieve;
import com.lannefen.commons.doctor.service.DoctorService;
import com.lannefen.commons.doctor.service.IDoctorService;
import com.lannefen.commons.enrolment.service.EnrolmentService;
import com.lannefen.commons.enrolment.service.IEnrolmentService;
import com.lannefen.commons.fatigue.dao.FatigueLogEntityManage;
import com.lannefen.commons.fatigue.dao.FatigueLogEntityRetrieve;
import com.lannefen.commons.fatigue.dao.sqlite.SqliteFatigueLogEntityManage;
import com.lannefen.commons.fatigue.dao.sqlite.SqliteFatigueLogEntityRetrieve;
import com.lannefen.commons.fileprovisioner.service.FileProvisionerService;
import com.lannefen.commons.fileprovisioner.service.IFileProvisionerService;
import com.lannefen.commons.gistomachissue.dao.GIStomachIssueLogEntityManage;
import com.lannefen.commons.gistomachissue.dao.GIStomachIssueLogEntityRetrieve;
import com.lannefen.commons.gistomachissue.dao.sqlite.SqliteGIStomachIssueLogEntityManage;
import com.lannefen.commons.gistomachissue.dao.sqlite.SqliteGIStomachIssueLogEntityRetrieve;
import com.lannefen.commons.hospitalization.dao.HospitalizationLogEntityManage;
import com.lannefen.commons.hospitalization.dao.HospitalizationLogEntityRetrieve;
import com.lannefen.commons.hospitalization.dao.sqlite.SqliteHospitalizationLogEntityManage;
import com.lannefen.commons.hospitalization.dao.sqlite.SqliteHospitalizationLogEntityRetrieve;
import com.lannefen.commons.jointpain.dao.JointPainLogEntityManage;
import com.lannefen.commons.jointpain.dao.JointPainLogEntityRetrieve;
import com.lannefen.commons.jointpain.dao.sqlite.SqliteJointPainLogEntityManage;
import com.lannefen.commons.jointpain.dao.sqlite.SqliteJointPainLogEntityRetrieve;
import com.lannefen.commons.labresult.dao.LabResultLogEntityManage;
import com.lannefen.commons.labresult.dao.LabResultLogEntityRetrieve;
import com.lannefen.commons.labresult.dao.sqlite.SqliteLabResultLogEntityManage;
import com.lannefen.commons.labresult.dao.sqlite.SqliteLabResultLogEntityRetrieve;
import com.lannefen.commons.medication.dao.CurrentMedLogEntityManage;
import com.lannefen.commons.medication.dao.CurrentMedLogEntityRetrieve;
import com.lannefen.commons.medication.dao.MedEntityManage;
import com.lannefen.commons.medication.dao.MedEntityRetrieve;
import com.lannefen.commons.medication.dao.sqlite.SqliteCurrentMedLogEntityManage;
import com.lannefen.commons.medication.dao.sqlite.SqliteCurrentMedLogEntityRetrieve;
import com.lannefen.commons.medication.dao.sqlite.SqliteMedEntityManage;
import com.lannefen.commons.medication.dao.sqlite.SqliteMedEntityRetrieve;
import com.lannefen.commons.mood.dao.MoodLogEntityManage;
import com.lannefen.commons.mood.dao.MoodLogEntityRetrieve;
import com.lannefen.commons.mood.dao.sqlite.SqliteMoodLogEntityManage;
import com.lannefen.commons.mood.dao.sqlite.SqliteMoodLogEntityRetrieve;
import com.lannefen.commons.nausea.dao.NauseaLogEntityManage;
import com.lannefen.commons.nausea.dao.NauseaLogEntityRetrieve;
import com.lannefen.commons.nausea.dao.sqlite.SqliteNauseaLogEntityManage;
import com.lannefen.commons.nausea.dao.sqlite.SqliteNauseaLogEntityRetrieve;
import com.lannefen.commons.question.dao.QuestionLogEntityManage;
import com.lannefen.commons.question.dao.QuestionLogEntityRetrieve;
import com.lannefen.commons.question.dao.sqlite.SqliteQuestionLogEntityManage;
import com.lannefen.commons.question.dao.sqlite.SqliteQuestionLogEntityRetrieve;
import com.lannefen.commons.rash.dao.RashLogEntityManage;
import com.lannefen.commons.rash.dao.RashLogEntityRetrieve;
import com.lannefen.commons.rash.dao.sqlite.SqliteRashLogEntityManage;
import com.lannefen.commons.rash.dao.sqlite.SqliteRashLogEntityRetrieve;
import com.lannefen.commons.shared.dao.BodyLocationRetrieve;
import com.lannefen.commons.shared.dao.sqlite.SqliteBodyLocationRetrieve;
import com.lannefen.commons.status.dao.DailyStatusManage;
import com.lannefen.commons.status.dao.DailyStatusRetrieve;
import com.lannefen.commons.status.dao.sqlite.SqliteDailyStatusManage;
import com.lannefen.commons.status.dao.sqlite.SqliteDailyStatusRetrieve;
import com.lannefen.commons.stress.dao.StressLogEntityManage;
import com.lannefen.commons.stress.dao.StressLogEntityRetrieve;
import com.lannefen.commons.stress.dao.sqlite.SqliteStressLogEntityManage;
import com.lannefen.commons.stress.dao.sqlite.SqliteStressLogEntityRetrieve;
import com.lannefen.commons.synchronize.service.ISynchronizeService;
import com.lannefen.commons.synchronize.service.SynchronizeService;
import com.lannefen.commons.user.dao.UserInfoEntityManage;
import com.lannefen.commons.user.dao.UserInfoEntityRetrieve;
import com.lannefen.commons.user.dao.sqlite.SqliteUserInfoEntityManage;
import com.lannefen.commons.user.dao.sqlite.SqliteUserInfoEntityRetrieve;
import com.lannefen.commons.util.BooleanSerializer;
import com.lannefen.commons.util.DateSerializer;
import com.lannefen.commons.weight.dao.WeightLogEntityManage;
import com.lannefen.commons.weight.dao.WeightLogEntityRetrieve;
import com.lannefen.commons.weight.dao.sqlite.SqliteWeightLogEntityManage;
import com.lannefen.commons.weight.dao.sqlite.SqliteWeightLogEntityRetrieve;

import java.util.Date;

import org.apache.http.client.CookieStore;
import org.daltelin.framework.serialization.JSONSerializer;

/**
 * Singleton service locator. Each DAO or service getter returns the object created in the
 * constructor, so repeated calls give the same instance until newInstance builds a new Factory.
 */
public class Factory {

	/**
	 * Holds the application context rather than the caller's, so the long-lived singleton keeps no
	 * Activity or Service reachable.
	 */
	private Context mContext;
	
	private SharedPreferences mGeneralPrefs;
	
	/**
	 * The same object is attached to mRestClient and returned by getCookieStore, so the cookies
	 * callers see are the ones the services send.
	 */
	private PersistentCookieStore mPersistentCookieStore;
	
	/**
	 * Main API base URL, passed to the primary enrolment service, the synchronize service and the
	 * file provisioner service.
	 */
	private String mServiceAddress;
	
	/**
	 * Common API base URL, passed to the commons enrolment service and to the doctor service.
	 */
	private String mServiceAddressCommon;
	
	private String mServiceAddressNoSSL;
	
	/**
	 * Captured once from the Wi-Fi connection info during construction and never refreshed
	 * afterwards.
	 */
	private String mMacAddress;
	
	/**
	 * The app's versionCode from the package manager, or -1 when the package lookup throws.
	 */
	private int mCodeRevision;
	
	/**
	 * Per il rest
	 */
	private LannefenRestClient mRestClient;
	
	/**
	 * Istanza singleton
	 */
	private static Factory sInstance;

	/**
	 * Source of both database handles below; the constructor opens them before any DAO is built.
	 */
	private LannefenOpenHelper mDbHelper;

	/**
	 * Handle given to every Retrieve DAO.
	 */
	private SQLiteDatabase mReadableDatabase;

	/**
	 * Handle given to every Manage DAO.
	 */
	private SQLiteDatabase mWritableDatabase;

	private IEnrolmentService mEnrolmentService;
	
	/**
	 * A second EnrolmentService, bound to the common address and the "js-common-api" path, kept
	 * beside mEnrolmentService, which uses the main address.
	 */
	private IEnrolmentService mEnrolmentCommonsService;
	
	private ISynchronizeService mSynchronizeService;
	
	private IDoctorService mDoctorService;

	private IFileProvisionerService mFileProvisionerService;
	
	private LogEntityRetrieve mLogEntityRetrieve;
	
	private LogEntityManage mLogEntityManage;
	
	private UserInfoEntityRetrieve mUserInfoEntityRetrieve;

	private UserInfoEntityManage mUserInfoEntityManage;

	private MedEntityRetrieve mMedEntityRetrieve;

	private MedEntityManage mMedEntityManage;

	private CurrentMedLogEntityRetrieve mCurrentMedLogEntityRetrieve;

	private CurrentMedLogEntityManage mCurrentMedLogEntityManage;

	private DoctorEntityRetrieve mDoctorEntityRetrieve;

	private DoctorEntityManage mDoctorEntityManage;

	private StressLogEntityRetrieve mStressLogEntityRetrieve;

	private StressLogEntityManage mStressLogEntityManage;

	private MoodLogEntityRetrieve mMoodLogEntityRetrieve;

	private MoodLogEntityManage mMoodLogEntityManage;

	private NauseaLogEntityRetrieve mNauseaLogEntityRetrieve;

	private NauseaLogEntityManage mNauseaLogEntityManage;

	private FatigueLogEntityRetrieve mFatigueLogEntityRetrieve;

	private FatigueLogEntityManage mFatigueLogEntityManage;

	private QuestionLogEntityRetrieve mQuestionLogEntityRetrieve;

	private QuestionLogEntityManage mQuestionLogEntityManage;

	private GIStomachIssueLogEntityRetrieve mGIStomachIssueLogEntityRetrieve;

	private GIStomachIssueLogEntityManage mGIStomachIssueLogEntityManage;

	private LabResultLogEntityRetrieve mLabResultLogEntityRetrieve;

	private LabResultLogEntityManage mLabResultLogEntityManage;

	private WeightLogEntityRetrieve mWeightLogEntityRetrieve;

	private WeightLogEntityManage mWeightLogEntityManage;
	
	private JointPainLogEntityRetrieve mJointPainLogEntityRetrieve;

	private JointPainLogEntityManage mJointPainLogEntityManage;
	
	private RashLogEntityRetrieve mRashLogEntityRetrieve;

	private RashLogEntityManage mRashLogEntityManage;
	
	private HospitalizationLogEntityRetrieve mHospitalizationLogEntityRetrieve;

	private HospitalizationLogEntityManage mHospitalizationLogEntityManage;

	private CustomSymptomLogEntityRetrieve mCustomSymptomLogEntityRetrieve;

	private CustomSymptomLogEntityManage mCustomSymptomLogEntityManage;
	
	private CustomSymptomEntityRetrieve mCustomSymptomEntityRetrieve;
	
	private CustomSymptomEntityManage mCustomSymptomEntityManage;
	
	private BodyLocationRetrieve mBodyLocationRetrieve;

	private DailyStatusRetrieve mDailyStatusRetrieve;

	private DailyStatusManage mDailyStatusManage;
	
	/**
	 * Costruttore privato a causa del singleton
	 */
	private Factory(Context context) {

		// Every later resource lookup, system service call and database helper below goes through
		// this application context, not the passed one.
		mContext = context.getApplicationContext();
		
		// Serializzatore specifico per le date
		JSONSerializer.getInstance().setSerializer(Date.class, new DateSerializer());
		
		// Serializzatore specifico per i boolean
		JSONSerializer.getInstance().setSerializer(Boolean.class, new BooleanSerializer());
		
		// The string resource must exactly match an Environment constant name, or valueOf throws
		// IllegalArgumentException and construction stops here. The constant then picks which set
		// of three URL resources the switch loads.
		Environment environment = Environment.valueOf(mContext.getString(R.string.environment));
		// Each case fills the same three addresses from its own resources. The switch has no
		// default, so a constant without a case leaves all three addresses null.
		switch (environment)
		{
		case PRODUCTION:
			//L'url del servizio per la produzione
			mServiceAddress = mContext.getString(R.string.server_url_prod);
			mServiceAddressNoSSL = mContext.getString(R.string.server_not_ssl_url_prod);
			mServiceAddressCommon = mContext.getString(R.string.server_common_url_prod);
			break;
		case DEVELOPMENT:
			//L'url del servizio per lo sviluppo
			mServiceAddress = mContext.getString(R.string.server_url_dev);
			mServiceAddressNoSSL = mContext.getString(R.string.server_not_ssl_url_dev);
			mServiceAddressCommon = mContext.getString(R.string.server_common_url_dev);
			break;
		case LOCAL:
			//L'url del servizio in locale
			mServiceAddress = mContext.getString(R.string.server_url_local);
			mServiceAddressNoSSL = mContext.getString(R.string.server_not_ssl_url_local);
			mServiceAddressCommon = mContext.getString(R.string.server_common_url_local);
			break;
		}
		
		// La revisione dell'app
		mCodeRevision = -1;
		// The -1 set just above survives only when getPackageInfo throws NameNotFoundException;
		// the stack trace is printed and construction continues.
		try {
			PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			// For example, a build with versionCode 42 makes getCodeRevision return 42 for the
			// life of this instance.
			mCodeRevision = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Il mac address del telefono
		WifiManager wimanager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		// Read once here, so if Wi-Fi state changes later, getMacAddress still returns this value.
		mMacAddress = wimanager.getConnectionInfo().getMacAddress();
		
		// Preferenze generali
		mGeneralPrefs = mContext.getSharedPreferences("general_pref", Context.MODE_PRIVATE);
		
		// Il client che deve eseguire le chiamate REST
		mRestClient = new LannefenRestClient(
				mContext.getResources().getInteger(R.integer.service_timeout_connection),
				mContext.getResources().getInteger(R.integer.service_timeout_socket));
		// The cookie store is set on the client before any service is created. Every service
		// therefore shares one cookie jar, and cookies from one call are sent on the next.
		mPersistentCookieStore = new PersistentCookieStore(mContext);
		mRestClient.setCookieStore(mPersistentCookieStore);
		
		// Database
		mDbHelper = new LannefenOpenHelper(mContext);
		// Opening both handles now means any disk work the helper does on open happens inside the
		// constructor, on the thread that calls newInstance.
		mReadableDatabase = mDbHelper.getReadableDatabase();
		// The DAOs below keep these two handles for the life of the Factory. Reads go through the
		// readable handle and writes through the writable one.
		mWritableDatabase = mDbHelper.getWritableDatabase();
		
		// I servizi
		mEnrolmentService = new EnrolmentService(mContext, mRestClient, mServiceAddress, "js-api");
		// Same class as mEnrolmentService, but pointed at the common base URL with the
		// "js-common-api" path instead of the main URL with "js-api".
		mEnrolmentCommonsService = new EnrolmentService(mContext, mRestClient, mServiceAddressCommon, "js-common-api");
		// All services share mRestClient, so the connection and socket timeouts from the integer
		// resources, and the cookie store, are the same for each of them.
		mSynchronizeService = new SynchronizeService(mContext, mRestClient, mServiceAddress);
		// The doctor service talks to the common address, unlike the synchronize and file
		// provisioner services on either side of it, which use the main address.
		mDoctorService = new DoctorService(mContext, mRestClient, mServiceAddressCommon);
		mFileProvisionerService = new FileProvisionerService(mContext, mRestClient, mServiceAddress);
		
		// I dao
		mLogEntityRetrieve = new SqliteLogEntityRetrieve(mReadableDatabase, "log");
		// Each domain gets a Retrieve bound to mReadableDatabase and a Manage bound to
		// mWritableDatabase. The second argument is the table or view name that DAO works on.
		mLogEntityManage = new SqliteLogEntityManage(mWritableDatabase, "log");

		mUserInfoEntityRetrieve = new SqliteUserInfoEntityRetrieve(mReadableDatabase, "user_info");
		mUserInfoEntityManage = new SqliteUserInfoEntityManage(mWritableDatabase, "user_info");

		mMedEntityRetrieve = new SqliteMedEntityRetrieve(mReadableDatabase, "medication");
		mMedEntityManage = new SqliteMedEntityManage(mWritableDatabase, "medication");

		// For this pair and most log types below, the Retrieve side reads a "_view" name while the
		// Manage side writes a "log_" table. The two DAOs of a pair therefore do not share a name.
		mCurrentMedLogEntityRetrieve = new SqliteCurrentMedLogEntityRetrieve(mReadableDatabase, "current_med_log_view");
		mCurrentMedLogEntityManage = new SqliteCurrentMedLogEntityManage(mWritableDatabase, "log_current_medication");

		mDoctorEntityRetrieve = new SqliteDoctorEntityRetrieve(mReadableDatabase, "doctor");
		mDoctorEntityManage = new SqliteDoctorEntityManage(mWritableDatabase, "doctor");

		mStressLogEntityRetrieve = new SqliteStressLogEntityRetrieve(mReadableDatabase, "stress_log_view");
		mStressLogEntityManage = new SqliteStressLogEntityManage(mWritableDatabase, "log_stress");

		mMoodLogEntityRetrieve = new SqliteMoodLogEntityRetrieve(mReadableDatabase, "mood_log_view");
		mMoodLogEntityManage = new SqliteMoodLogEntityManage(mWritableDatabase, "log_mood");

		mNauseaLogEntityRetrieve = new SqliteNauseaLogEntityRetrieve(mReadableDatabase, "nausea_log_view");
		mNauseaLogEntityManage = new SqliteNauseaLogEntityManage(mWritableDatabase, "log_nausea");

		mFatigueLogEntityRetrieve = new SqliteFatigueLogEntityRetrieve(mReadableDatabase, "fatigue_log_view");
		mFatigueLogEntityManage = new SqliteFatigueLogEntityManage(mWritableDatabase, "log_fatigue");

		mQuestionLogEntityRetrieve = new SqliteQuestionLogEntityRetrieve(mReadableDatabase, "question_log_view");
		mQuestionLogEntityManage = new SqliteQuestionLogEntityManage(mWritableDatabase, "log_question");

		mGIStomachIssueLogEntityRetrieve = new SqliteGIStomachIssueLogEntityRetrieve(mReadableDatabase, "gi_stomach_issue_log_view");
		mGIStomachIssueLogEntityManage = new SqliteGIStomachIssueLogEntityManage(mWritableDatabase, "log_gi_stomach_issue");

		mLabResultLogEntityRetrieve = new SqliteLabResultLogEntityRetrieve(mReadableDatabase, "lab_result_log_view");
		mLabResultLogEntityManage = new SqliteLabResultLogEntityManage(mWritableDatabase, "log_lab_result");

		mWeightLogEntityRetrieve = new SqliteWeightLogEntityRetrieve(mReadableDatabase, "weight_log_view");
		mWeightLogEntityManage = new SqliteWeightLogEntityManage(mWritableDatabase, "log_weight");

		mJointPainLogEntityRetrieve = new SqliteJointPainLogEntityRetrieve(mReadableDatabase, "joint_pain_log_view");
		mJointPainLogEntityManage = new SqliteJointPainLogEntityManage(mWritableDatabase, "log_joint_pain");

		mRashLogEntityRetrieve = new SqliteRashLogEntityRetrieve(mReadableDatabase, "rash_log_view");
		mRashLogEntityManage = new SqliteRashLogEntityManage(mWritableDatabase, "log_rash");
		
		mHospitalizationLogEntityRetrieve = new SqliteHospitalizationLogEntityRetrieve(mReadableDatabase, "hospitalization_log_view");
		mHospitalizationLogEntityManage = new SqliteHospitalizationLogEntityManage(mWritableDatabase, "log_hospitalization");
		
		mCustomSymptomLogEntityRetrieve = new SqliteCustomSymptomLogEntityRetrieve(mReadableDatabase, "custom_symptom_log_view");
		mCustomSymptomLogEntityManage = new SqliteCustomSymptomLogEntityManage(mWritableDatabase, "log_custom_symptom");
		
		// Custom symptom definitions use the single "custom_symptom" name for both reading and
		// writing, unlike the custom symptom log pair just above.
		mCustomSymptomEntityRetrieve = new SqliteCustomSymptomEntityRetrieve(mReadableDatabase, "custom_symptom");
		mCustomSymptomEntityManage = new SqliteCustomSymptomEntityManage(mWritableDatabase, "custom_symptom");

		// Body locations get only a Retrieve DAO; nothing in this class writes "body_location".
		mBodyLocationRetrieve = new SqliteBodyLocationRetrieve(mReadableDatabase, "body_location");
		
		// Daily status reads and writes the same "cml_status" table, with no separate view.
		mDailyStatusRetrieve = new SqliteDailyStatusRetrieve(mReadableDatabase, "cml_status");
		mDailyStatusManage = new SqliteDailyStatusManage(mWritableDatabase, "cml_status");

	}
	
	public static synchronized Factory newInstance(Context context) {
		
		// Every call builds a brand-new Factory, reopening the database and recreating all
		// services and DAOs, then replaces any previous instance. Callers that kept the old
		// reference go on using the old one. The class-level lock makes this exclusive with
		// getInstance and destroyInstance.
		sInstance = new Factory(context);
		return sInstance;
	}

	
	public static synchronized void destroyInstance() {
		// Only clears the static reference and leaves the instance itself untouched. From now on,
		// getInstance throws until newInstance runs again.
		sInstance = null;
	}
	
	
	public static synchronized Factory getInstance() {
		
		// fallisce se l'istanza non e' stata creata con newInstance
		if (sInstance == null) {
			// Also thrown after destroyInstance, not only before the first newInstance. It carries
			// no message.
			throw new NullPointerException();
		}
		return sInstance;
	}

	/**
	 * 
	 * @return the mGeneralPrefs
	 */
	public SharedPreferences getGeneralPrefs() {
		// Backed by the "general_pref" file opened in private mode. getRegistrationId reads its
		// keys from this same object, so values written through it change that method's result.
		return mGeneralPrefs;
	}


	/**
	 * 
	 * @return the mSynchronizeService
	 */
	public ISynchronizeService getSynchronizeService() {
		// Built against the main address with the shared REST client and its cookie store.
		return mSynchronizeService;
	}


	/**
	 * @return the mEnrolmentService
	 */
	public IEnrolmentService getEnrolmentService() {
		// Targets the main address under the "js-api" path; getEnrolmentCommonsService is its
		// counterpart on the common address.
		return mEnrolmentService;
	}


	/**
	 * @return the mEnrolmentCommonsService
	 */
	public IEnrolmentService getEnrolmentCommonsService() {
		return mEnrolmentCommonsService;
	}


	/**
	 * @return the mDoctorService
	 */
	public IDoctorService getDoctorService() {
		// Uses the common address, so it depends on the environment's common URL resource being
		// set.
		return mDoctorService;
	}


	/**
	 * @return the mFileProvisionerService
	 */
	public IFileProvisionerService getFileProvisionerService() {
		return mFileProvisionerService;
	}


	/**
	 * @return the mPersistentCookieStore
	 */
	public CookieStore getCookieStore() {
		// Typed as the library CookieStore interface, but it is the very object set on the REST
		// client. Clearing it here therefore clears the cookies every service sends.
		return mPersistentCookieStore;
	}


	/**
	 * @return the mLogEntityRetrieve
	 */
	public LogEntityRetrieve getLogEntityRetrieve() {
		return mLogEntityRetrieve;
	}


	/**
	 * @return the mLogEntityManage
	 */
	public LogEntityManage getLogEntityManage() {
		return mLogEntityManage;
	}


	/**
	 * @return the mUserInfoEntityRetrieve
	 */
	public UserInfoEntityRetrieve getUserInfoEntityRetrieve() {
		return mUserInfoEntityRetrieve;
	}


	/**
	 * @return the mUserInfoEntityManage
	 */
	public UserInfoEntityManage getUserInfoEntityManage() {
		return mUserInfoEntityManage;
	}


	/**
	 * @return the mMedEntityRetrieve
	 */
	public MedEntityRetrieve getMedEntityRetrieve() {
		return mMedEntityRetrieve;
	}


	/**
	 * @return the mMedEntityManage
	 */
	public MedEntityManage getMedEntityManage() {
		return mMedEntityManage;
	}


	/**
	 * @return the mCurrentMedLogEntityRetrieve
	 */
	public CurrentMedLogEntityRetrieve getCurrentMedLogEntityRetrieve() {
		// Reads "current_med_log_view", while getCurrentMedLogEntityManage writes
		// "log_current_medication".
		return mCurrentMedLogEntityRetrieve;
	}


	/**
	 * @return the mCurrentMedLogEntityManage
	 */
	public CurrentMedLogEntityManage getCurrentMedLogEntityManage() {
		return mCurrentMedLogEntityManage;
	}


	/**
	 * @return the mDoctorEntityRetrieve
	 */
	public DoctorEntityRetrieve getDoctorEntityRetrieve() {
		return mDoctorEntityRetrieve;
	}


	/**
	 * @return the mDoctorEntityManage
	 */
	public DoctorEntityManage getDoctorEntityManage() {
		return mDoctorEntityManage;
	}


	/**
	 * @return the mStressLogEntityRetrieve
	 */
	public StressLogEntityRetrieve getStressLogEntityRetrieve() {
		return mStressLogEntityRetrieve;
	}


	/**
	 * @return the mStressLogEntityManage
	 */
	public StressLogEntityManage getStressLogEntityManage() {
		return mStressLogEntityManage;
	}


	/**
	 * @return the mMoodLogEntityRetrieve
	 */
	public MoodLogEntityRetrieve getMoodLogEntityRetrieve() {
		return mMoodLogEntityRetrieve;
	}


	/**
	 * @return the mMoodLogEntityManage
	 */
	public MoodLogEntityManage getMoodLogEntityManage() {
		return mMoodLogEntityManage;
	}


	/**
	 * @return the mNauseaLogEntityRetrieve
	 */
	public NauseaLogEntityRetrieve getNauseaLogEntityRetrieve() {
		return mNauseaLogEntityRetrieve;
	}


	/**
	 * @return the mNauseaLogEntityManage
	 */
	public NauseaLogEntityManage getNauseaLogEntityManage() {
		return mNauseaLogEntityManage;
	}


	/**
	 * @return the mFatigueLogEntityRetrieve
	 */
	public FatigueLogEntityRetrieve getFatigueLogEntityRetrieve() {
		return mFatigueLogEntityRetrieve;
	}


	/**
	 * @return the mFatigueLogEntityManage
	 */
	public FatigueLogEntityManage getFatigueLogEntityManage() {
		return mFatigueLogEntityManage;
	}


	/**
	 * @return the mQuestionLogEntityRetrieve
	 */
	public QuestionLogEntityRetrieve getQuestionLogEntityRetrieve() {
		return mQuestionLogEntityRetrieve;
	}


	/**
	 * @return the mQuestionLogEntityManage
	 */
	public QuestionLogEntityManage getQuestionLogEntityManage() {
		return mQuestionLogEntityManage;
	}


	/**
	 * @return the mGIStomachIssueLogEntityRetrieve
	 */
	public GIStomachIssueLogEntityRetrieve getGIStomachIssueLogEntityRetrieve() {
		return mGIStomachIssueLogEntityRetrieve;
	}


	/**
	 * @return the mGIStomachIssueLogEntityManage
	 */
	public GIStomachIssueLogEntityManage getGIStomachIssueLogEntityManage() {
		return mGIStomachIssueLogEntityManage;
	}


	/**
	 * @return the mLabResultLogEntityRetrieve
	 */
	public LabResultLogEntityRetrieve getLabResultLogEntityRetrieve() {
		return mLabResultLogEntityRetrieve;
	}


	/**
	 * @return the mLabResultLogEntityManage
	 */
	public LabResultLogEntityManage getLabResultLogEntityManage() {
		return mLabResultLogEntityManage;
	}


	/**
	 * @return the mWeightLogEntityRetrieve
	 */
	public WeightLogEntityRetrieve getWeightLogEntityRetrieve() {
		return mWeightLogEntityRetrieve;
	}


	/**
	 * @return the mWeightLogEntityManage
	 */
	public WeightLogEntityManage getWeightLogEntityManage() {
		// Writes "log_weight", while its Retrieve counterpart reads "weight_log_view".
		return mWeightLogEntityManage;
	}

	/**
	 * @return the mJointPainLogEntityRetrieve
	 */
	public JointPainLogEntityRetrieve getJointPainLogEntityRetrieve() {
		return mJointPainLogEntityRetrieve;
	}


	/**
	 * @return the mJointPainLogEntityManage
	 */
	public JointPainLogEntityManage getJointPainLogEntityManage() {
		return mJointPainLogEntityManage;
	}

	/**
	 * @return the mRashLogEntityRetrieve
	 */
	public RashLogEntityRetrieve getRashLogEntityRetrieve() {
		return mRashLogEntityRetrieve;
	}


	/**
	 * @return the mRashLogEntityManage
	 */
	public RashLogEntityManage getRashLogEntityManage() {
		return mRashLogEntityManage;
	}
	
	/**
	 * @return the mHospitalizationLogEntityRetrieve
	 */
	public HospitalizationLogEntityRetrieve getHospitalizationLogEntityRetrieve() {
		return mHospitalizationLogEntityRetrieve;
	}


	/**
	 * @return the mHospitalizationLogEntityManage
	 */
	public HospitalizationLogEntityManage getHospitalizationLogEntityManage() {
		return mHospitalizationLogEntityManage;
	}

	/**
	 * @return the mCustomSymptomLogEntityRetrieve
	 */
	public CustomSymptomLogEntityRetrieve getCustomSymptomLogEntityRetrieve() {
		return mCustomSymptomLogEntityRetrieve;
	}


	/**
	 * @return the mCustomSymptomLogEntityManage
	 */
	public CustomSymptomLogEntityManage getCustomSymptomLogEntityManage() {
		return mCustomSymptomLogEntityManage;
	}

	public CustomSymptomEntityRetrieve getCustomSymptomEntityRetrieve() {
		// Returns the custom symptom definition DAO on "custom_symptom", which is separate from
		// the custom symptom log DAOs on the view and the "log_" table.
		return mCustomSymptomEntityRetrieve;
	}


	public CustomSymptomEntityManage getCustomSymptomEntityManage() {
		return mCustomSymptomEntityManage;
	}


	/**
	 * @return the mBodyLocationRetrieve
	 */
	public BodyLocationRetrieve getBodyLocationRetrieve() {
		// Read-only access; this class builds no Manage counterpart for body locations.
		return mBodyLocationRetrieve;
	}


	/**
	 * @return the mDailyStatusRetrieve
	 */
	public DailyStatusRetrieve getDailyStatusRetrieve() {
		return mDailyStatusRetrieve;
	}


	/**
	 * @return the mDailyStatusManage
	 */
	public DailyStatusManage getDailyStatusManage() {
		return mDailyStatusManage;
	}

	public int getCodeRevision() {
		// Returns -1 when the package lookup in the constructor failed, otherwise the versionCode
		// read there.
		return mCodeRevision;
	}

	public String getMacAddress() {
		// Returns the value read once in the constructor without querying the Wi-Fi manager again.
		return mMacAddress;
	}
	

	/**
	 * 
	 * @return the registrationId
	 */
	public String getRegistrationId() {
		
		// Build.VERSION.SDK is the API level as a string. For example, "7" parses to 7, fails the
		// check and falls through to null; 8 or above goes on to read preferences.
		if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
			
			// Both keys come from mGeneralPrefs. A missing id comes back as null, and a missing
			// flag defaults to false.
			String registrationId = mGeneralPrefs.getString("c2dm_registration_id", null);
			Boolean c2mdRegistationIdSended = mGeneralPrefs.getBoolean("c2dm_registration_id_sended", false);
			
			// The id is returned only while it exists and is not yet marked sent. With an id
			// stored and the flag false, the id comes back; once the flag is true, the method
			// returns null even though the id stays stored.
			if (registrationId != null && !c2mdRegistationIdSended) {
				return registrationId;
			}
		}
		
		// Reached for API levels below 8, when no id is stored, or when the stored id is already
		// marked sent.
		return null;
	}
	
}
