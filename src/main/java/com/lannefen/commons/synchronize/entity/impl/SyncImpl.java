/*
 * SyncImpl carries one synchronization payload: the server and client times of the last sync, one
 * user-info entity, and seventeen lists of medication, doctor, custom-symptom and log entities. It
 * moves across process boundaries as an Android Parcelable, where writeToParcel and the Parcel
 * constructor must handle fields in exactly the same order. It also maps to JSON through the
 * JSONElement annotations that sit on each getter and setter pair. A null list is kept distinct
 * from an empty one in both directions: the parcel stores a count of -1 for null and 0 for empty.
 * Setters return the same instance, so calls can be chained.
 */
package com.lannefen.commons.synchronize.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.customsymptom.entity.CustomSymptomEntity;
import com.lannefen.commons.customsymptom.entity.CustomSymptomLogEntity;
import com.lannefen.commons.customsymptom.entity.impl.CustomSymptomEntityImpl;
import com.lannefen.commons.customsymptom.entity.impl.CustomSymptomLogEntityImpl;
import com.lannefen.commons.doctor.entity.DoctorEntity;
import com.lannefen.commons.doctor.entity.impl.DoctorEntityImpl;
import com.lannefen.commons.fatigue.entity.FatigueLogEntity;
import com.lannefen.commons.fatigue.entity.impl.FatigueLogEntityImpl;
import com.lannefen.commons.gistomachissue.entity.GIStomachIssueLogEntity;
import com.lannefen.commons.gistomachissue.entity.impl.GIStomachIssueLogEntityImpl;
import com.lannefen.commons.hospitalization.entity.HospitalizationLogEntity;
import com.lannefen.commons.hospitalization.entity.impl.HospitalizationLogEntityImpl;
import com.lannefen.commons.jointpain.entity.JointPainLogEntity;
import com.lannefen.commons.jointpain.entity.impl.JointPainLogEntityImpl;
import com.lannefen.commons.labresult.entity.LabResultLogEntity;
import com.lannefen.commons.labresult.entity.impl.LabResultLogEntityImpl;
import com.lannefen.commons.medication.entity.CurrentMedLogEntity;
import com.lannefen.commons.medication.entity.MedEntity;
import com.lannefen.commons.medication.entity.impl.CurrentMedLogEntityImpl;
import com.lannefen.commons.medication.entity.impl.MedEntityImpl;
import com.lannefen.commons.mood.entity.MoodLogEntity;
import com.lannefen.commons.mood.entity.impl.MoodLogEntityImpl;
import com.lannefen.commons.nausea.entity.NauseaLogEntity;
import com.lannefen.commons.nausea.entity.impl.NauseaLogEntityImpl;
import com.lannefen.commons.pain.entity.PainLogEntity;
import com.lannefen.commons.pain.entity.impl.PainLogEntityImpl;
import com.lannefen.commons.question.entity.QuestionLogEntity;
import com.lannefen.commons.question.entity.impl.QuestionLogEntityImpl;
import com.lannefen.commons.rash.entity.RashLogEntity;
import com.lannefen.commons.rash.entity.impl.RashLogEntityImpl;
import com.lannefen.commons.stress.entity.StressLogEntity;
import com.lannefen.commons.stress.entity.impl.StressLogEntityImpl;
import com.lannefen.commons.synchronize.entity.Sync;
import com.lannefen.commons.user.entity.UserInfoEntity;
import com.lannefen.commons.user.entity.impl.UserInfoEntityImpl;
import com.lannefen.commons.weight.entity.WeightLogEntity;
import com.lannefen.commons.weight.entity.impl.WeightLogEntityImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

/**
 * Mutable holder with no validation: any field may be null, and lists are stored by reference as
 * given, so later changes a caller makes to a list it passed in show up here.
 */
public class SyncImpl implements Sync {

	/**
	 * Rebuilds an instance from a parcel produced by writeToParcel, reading the two dates, the
	 * user entity and then the seventeen counted lists in the same sequence. Adding, removing or
	 * reordering a field here without the same change in writeToParcel shifts every later read
	 * onto the wrong bytes.
	 */
	protected SyncImpl(Parcel in) {
		// readValue returns whatever writeValue stored, including null, so an unset date comes
		// back as null rather than throwing.
		mServerTimeAtLastSynch = (java.util.Date) in
				.readValue(Date.class.getClassLoader());
		mClientTimeAtLastSynch = (java.util.Date) in
				.readValue(Date.class.getClassLoader());
		// The class loader of the interface is passed so readValue can resolve the concrete class
		// that writeValue recorded for this object.
		mUserInfoEntity = (UserInfoEntity) in
				.readValue(UserInfoEntity.class.getClassLoader());

		{
			// Each list block begins with an int count. For example, a list of three medications
			// was written as 3 followed by three values, while a null list was written as -1
			// alone, and no values follow it.
			final int n = in.readInt();
			// A negative count skips allocation, so the field keeps its default null and the
			// null-versus-empty distinction survives the round trip; a count of 0 yields an empty
			// list.
			if (n >= 0) {
				// The rebuilt list is always a LinkedList, whatever List type was parcelled, so
				// code must not rely on the concrete type after unparcelling.
				mMedEntities = new LinkedList<MedEntity>();
				for (int i = 0; i < n; i++) {
					mMedEntities.add((MedEntity) in
							.readValue(MedEntity.class.getClassLoader()));
				}
			}
		}

		{
			// Second list block, read right after the medication entities and before the doctor
			// entities, matching the order in writeToParcel.
			final int n = in.readInt();
			if (n >= 0) {
				mCustomSymptomEntities = new LinkedList<CustomSymptomEntity>();
				for (int i = 0; i < n; i++) {
					mCustomSymptomEntities
							.add((CustomSymptomEntity) in
									.readValue(CustomSymptomEntity.class
											.getClassLoader()));
				}
			}
		}

		{
			// Third block: doctor entities, with the same count rule where -1 leaves the field
			// null.
			final int n = in.readInt();
			if (n >= 0) {
				mDoctorEntities = new LinkedList<DoctorEntity>();
				for (int i = 0; i < n; i++) {
					mDoctorEntities.add((DoctorEntity) in
							.readValue(DoctorEntity.class.getClassLoader()));
				}
			}
		}

		{
			// Fourth block; every block from here on is a log list, each read with its own
			// interface's class loader.
			final int n = in.readInt();
			if (n >= 0) {
				mCurrentMedLogEntities = new LinkedList<CurrentMedLogEntity>();
				for (int i = 0; i < n; i++) {
					mCurrentMedLogEntities
							.add((CurrentMedLogEntity) in
									.readValue(CurrentMedLogEntity.class
											.getClassLoader()));
				}
			}
		}

		{
			// Stress logs come before the custom-symptom logs, just as in writeToParcel, even
			// though the custom-symptom entities were read earlier.
			final int n = in.readInt();
			if (n >= 0) {
				mStressLogEntities = new LinkedList<StressLogEntity>();
				for (int i = 0; i < n; i++) {
					mStressLogEntities.add((StressLogEntity) in
							.readValue(StressLogEntity.class.getClassLoader()));
				}
			}
		}

		{
			final int n = in.readInt();
			if (n >= 0) {
				mCustomSymptomLogEntities = new LinkedList<CustomSymptomLogEntity>();
				for (int i = 0; i < n; i++) {
					mCustomSymptomLogEntities
							.add((CustomSymptomLogEntity) in
									.readValue(CustomSymptomLogEntity.class
											.getClassLoader()));
				}
			}
		}

		{
			// Question logs sit between custom-symptom logs and pain logs in the stream.
			final int n = in.readInt();
			if (n >= 0) {
				mQuestionLogEntities = new LinkedList<QuestionLogEntity>();
				for (int i = 0; i < n; i++) {
					mQuestionLogEntities
							.add((QuestionLogEntity) in
									.readValue(QuestionLogEntity.class
											.getClassLoader()));
				}
			}
		}

		{
			// Pain, fatigue, nausea, mood and weight logs follow in that fixed sequence.
			final int n = in.readInt();
			if (n >= 0) {
				mPainLogEntities = new LinkedList<PainLogEntity>();
				for (int i = 0; i < n; i++) {
					mPainLogEntities.add((PainLogEntity) in
							.readValue(PainLogEntity.class.getClassLoader()));
				}
			}
		}

		{
			final int n = in.readInt();
			if (n >= 0) {
				mFatigueLogEntities = new LinkedList<FatigueLogEntity>();
				for (int i = 0; i < n; i++) {
					mFatigueLogEntities.add((FatigueLogEntity) in
							.readValue(FatigueLogEntity.class.getClassLoader()));
				}
			}
		}

		{
			final int n = in.readInt();
			if (n >= 0) {
				mNauseaLogEntities = new LinkedList<NauseaLogEntity>();
				for (int i = 0; i < n; i++) {
					mNauseaLogEntities.add((NauseaLogEntity) in
							.readValue(NauseaLogEntity.class.getClassLoader()));
				}
			}
		}

		{
			final int n = in.readInt();
			if (n >= 0) {
				mMoodLogEntities = new LinkedList<MoodLogEntity>();
				for (int i = 0; i < n; i++) {
					mMoodLogEntities.add((MoodLogEntity) in
							.readValue(MoodLogEntity.class.getClassLoader()));
				}
			}
		}

		{
			final int n = in.readInt();
			if (n >= 0) {
				mWeightLogEntities = new LinkedList<WeightLogEntity>();
				for (int i = 0; i < n; i++) {
					mWeightLogEntities.add((WeightLogEntity) in
							.readValue(WeightLogEntity.class.getClassLoader()));
				}
			}
		}

		{
			// Hospitalization logs come after weight logs; the count is read before the list is
			// allocated, so a null list never creates an object.
			final int n = in.readInt();
			if (n >= 0) {
				mHospitalizationLogEntities = new LinkedList<HospitalizationLogEntity>();
				for (int i = 0; i < n; i++) {
					mHospitalizationLogEntities
							.add((HospitalizationLogEntity) in
									.readValue(HospitalizationLogEntity.class
											.getClassLoader()));
				}
			}
		}

		{
			// Lab-result logs fill the field named with the plural Results, matching its accessors
			// and its JSON key.
			final int n = in.readInt();
			if (n >= 0) {
				mLabResultsLogEntities = new LinkedList<LabResultLogEntity>();
				for (int i = 0; i < n; i++) {
					mLabResultsLogEntities.add((LabResultLogEntity) in
							.readValue(LabResultLogEntity.class
									.getClassLoader()));
				}
			}
		}

		{
			// Stomach-issue logs are typed with the GI-prefixed interface and its class loader.
			final int n = in.readInt();
			if (n >= 0) {
				mStomachIssueLogEntities = new LinkedList<GIStomachIssueLogEntity>();
				for (int i = 0; i < n; i++) {
					mStomachIssueLogEntities
							.add((GIStomachIssueLogEntity) in
									.readValue(GIStomachIssueLogEntity.class
											.getClassLoader()));
				}
			}
		}

		{
			final int n = in.readInt();
			if (n >= 0) {
				mJointPainLogEntities = new LinkedList<JointPainLogEntity>();
				for (int i = 0; i < n; i++) {
					mJointPainLogEntities.add((JointPainLogEntity) in
							.readValue(JointPainLogEntity.class
									.getClassLoader()));
				}
			}
		}

		{
			// Rash logs are the final block; nothing is read after them, so this is where any new
			// field's read would go if writeToParcel appends it last.
			final int n = in.readInt();
			if (n >= 0) {
				mRashLogEntities = new LinkedList<RashLogEntity>();
				for (int i = 0; i < n; i++) {
					mRashLogEntities.add((RashLogEntity) in
							.readValue(RashLogEntity.class.getClassLoader()));
				}
			}
		}
	}

	/**
	 * Writes the layout read back by the Parcel constructor: two dates, the user entity, then for
	 * each list a count (or -1 for null) followed by that many values. The flags argument is not
	 * consulted.
	 */
	@Override
	public void writeToParcel(android.os.Parcel dest, int flags) {
		// writeValue accepts null, so unset dates and an unset user entity need no special
		// handling, unlike the lists.
		dest.writeValue(mServerTimeAtLastSynch);
		dest.writeValue(mClientTimeAtLastSynch);
		dest.writeValue(mUserInfoEntity);
		// A null check comes before size() both to avoid a NullPointerException and so that null
		// can be told apart from an empty list.
		if (mMedEntities != null) {
			// The count is written before the elements so the reader knows how many readValue
			// calls to make.
			dest.writeInt(mMedEntities.size());
			for (MedEntity tmp : mMedEntities) {
				// Each element goes through writeValue, which records its type so readValue can
				// rebuild it; elements must therefore be types that writeValue supports.
				dest.writeValue(tmp);
			}
		} else {
			// The -1 sentinel marks a null list; the reader's n >= 0 check is what turns it back
			// into null.
			dest.writeInt(-1);
		}
		// Each following block repeats the same pattern in the same sequence as the constructor's
		// reads.
		if (mCustomSymptomEntities != null) {
			dest.writeInt(mCustomSymptomEntities.size());
			for (CustomSymptomEntity tmp : mCustomSymptomEntities) {
				dest.writeValue(tmp);
			}
		} else {
			dest.writeInt(-1);
		}
		if (mDoctorEntities != null) {
			dest.writeInt(mDoctorEntities.size());
			for (DoctorEntity tmp : mDoctorEntities) {
				dest.writeValue(tmp);
			}
		} else {
			dest.writeInt(-1);
		}
		if (mCurrentMedLogEntities != null) {
			dest.writeInt(mCurrentMedLogEntities.size());
			for (CurrentMedLogEntity tmp : mCurrentMedLogEntities) {
				dest.writeValue(tmp);
			}
		} else {
			dest.writeInt(-1);
		}
		// Stress logs are written fifth, matching the fifth read block.
		if (mStressLogEntities != null) {
			dest.writeInt(mStressLogEntities.size());
			for (StressLogEntity tmp : mStressLogEntities) {
				dest.writeValue(tmp);
			}
		} else {
			dest.writeInt(-1);
		}
		if (mCustomSymptomLogEntities != null) {
			dest.writeInt(mCustomSymptomLogEntities.size());
			for (CustomSymptomLogEntity tmp : mCustomSymptomLogEntities) {
				dest.writeValue(tmp);
			}
		} else {
			dest.writeInt(-1);
		}
		if (mQuestionLogEntities != null) {
			dest.writeInt(mQuestionLogEntities.size());
			for (QuestionLogEntity tmp : mQuestionLogEntities) {
				dest.writeValue(tmp);
			}
		} else {
			dest.writeInt(-1);
		}
		if (mPainLogEntities != null) {
			dest.writeInt(mPainLogEntities.size());
			for (PainLogEntity tmp : mPainLogEntities) {
				dest.writeValue(tmp);
			}
		} else {
			dest.writeInt(-1);
		}
		if (mFatigueLogEntities != null) {
			dest.writeInt(mFatigueLogEntities.size());
			for (FatigueLogEntity tmp : mFatigueLogEntities) {
				dest.writeValue(tmp);
			}
		} else {
			dest.writeInt(-1);
		}
		if (mNauseaLogEntities != null) {
			dest.writeInt(mNauseaLogEntities.size());
			for (NauseaLogEntity tmp : mNauseaLogEntities) {
				dest.writeValue(tmp);
			}
		} else {
			dest.writeInt(-1);
		}
		if (mMoodLogEntities != null) {
			dest.writeInt(mMoodLogEntities.size());
			for (MoodLogEntity tmp : mMoodLogEntities) {
				dest.writeValue(tmp);
			}
		} else {
			dest.writeInt(-1);
		}
		if (mWeightLogEntities != null) {
			dest.writeInt(mWeightLogEntities.size());
			for (WeightLogEntity tmp : mWeightLogEntities) {
				dest.writeValue(tmp);
			}
		} else {
			dest.writeInt(-1);
		}
		// Hospitalization logs; the rest of the write order must stay in step with the reads.
		if (mHospitalizationLogEntities != null) {
			dest.writeInt(mHospitalizationLogEntities.size());
			for (HospitalizationLogEntity tmp : mHospitalizationLogEntities) {
				dest.writeValue(tmp);
			}
		} else {
			dest.writeInt(-1);
		}
		if (mLabResultsLogEntities != null) {
			dest.writeInt(mLabResultsLogEntities.size());
			for (LabResultLogEntity tmp : mLabResultsLogEntities) {
				dest.writeValue(tmp);
			}
		} else {
			dest.writeInt(-1);
		}
		if (mStomachIssueLogEntities != null) {
			dest.writeInt(mStomachIssueLogEntities.size());
			for (GIStomachIssueLogEntity tmp : mStomachIssueLogEntities) {
				dest.writeValue(tmp);
			}
		} else {
			dest.writeInt(-1);
		}
		if (mJointPainLogEntities != null) {
			dest.writeInt(mJointPainLogEntities.size());
			for (JointPainLogEntity tmp : mJointPainLogEntities) {
				dest.writeValue(tmp);
			}
		} else {
			dest.writeInt(-1);
		}
		// Last block written; the parcel ends after the rash logs.
		if (mRashLogEntities != null) {
			dest.writeInt(mRashLogEntities.size());
			for (RashLogEntity tmp : mRashLogEntities) {
				dest.writeValue(tmp);
			}
		} else {
			dest.writeInt(-1);
		}
	}

	/**
	 * Returns 0 because the written content declares no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android's parcel machinery finds this field by its name CREATOR. It is typed to the Sync
	 * interface, so unparcelled objects and arrays are handed back as Sync.
	 */
	public static final Parcelable.Creator<Sync> CREATOR = new Parcelable.Creator<Sync>() {
		@Override
		public Sync createFromParcel(android.os.Parcel in) {
			// Delegates to the protected Parcel constructor, the only outside path to it.
			return (Sync) new SyncImpl(in);
		}

		@Override
		public Sync[] newArray(int size) {
			// Returns an array of nulls of the requested size, as the Creator contract expects.
			return new Sync[size];
		}

	};

	/**
	 * Leaves every field null; parcelling such an instance writes null values and -1 for every
	 * list count.
	 */
	public SyncImpl() {

	}

	/**
	 * Assigns each argument directly to its field with no copying or null checks, so the caller's
	 * lists become this object's lists. The argument order follows the parcel order.
	 */
	public SyncImpl(Date servertimeatlastsynch, Date clienttimeatlastsynch,
			UserInfoEntity userinfoentity, List<MedEntity> medentities,
			List<CustomSymptomEntity> customsymptomentities,
			List<DoctorEntity> doctorentities,
			List<CurrentMedLogEntity> currentmedlogentities,
			List<StressLogEntity> stresslogentities,
			List<CustomSymptomLogEntity> customsymptomlogentities,
			List<QuestionLogEntity> questionlogentities,
			List<PainLogEntity> painlogentities,
			List<FatigueLogEntity> fatiguelogentities,
			List<NauseaLogEntity> nausealogentities,
			List<MoodLogEntity> moodlogentities,
			List<WeightLogEntity> weightlogentities,
			List<HospitalizationLogEntity> hospitalizationlogentities,
			List<LabResultLogEntity> labresultslogentities,
			List<GIStomachIssueLogEntity> stomachissuelogentities,
			List<JointPainLogEntity> jointpainlogentities,
			List<RashLogEntity> rashlogentities) {
		mServerTimeAtLastSynch = servertimeatlastsynch;
		mClientTimeAtLastSynch = clienttimeatlastsynch;
		mUserInfoEntity = userinfoentity;
		mMedEntities = medentities;
		mCustomSymptomEntities = customsymptomentities;
		mDoctorEntities = doctorentities;
		mCurrentMedLogEntities = currentmedlogentities;
		mStressLogEntities = stresslogentities;
		mCustomSymptomLogEntities = customsymptomlogentities;
		mQuestionLogEntities = questionlogentities;
		mPainLogEntities = painlogentities;
		mFatigueLogEntities = fatiguelogentities;
		mNauseaLogEntities = nausealogentities;
		mMoodLogEntities = moodlogentities;
		mWeightLogEntities = weightlogentities;
		mHospitalizationLogEntities = hospitalizationlogentities;
		mLabResultsLogEntities = labresultslogentities;
		mStomachIssueLogEntities = stomachissuelogentities;
		mJointPainLogEntities = jointpainlogentities;
		mRashLogEntities = rashlogentities;
	}

	/**
	 * The getter and setter share the key serverTimeAtLastSynch with a timestamp date type; the
	 * two annotations must keep the same name and settings so reading and writing use one key.
	 */
	@JSONElement(name = "serverTimeAtLastSynch", dateType = DateType.TIMESTAMP, type = Date.class)
	@Override
	public Date getServerTimeAtLastSynch() {
		return mServerTimeAtLastSynch;
	}

	/**
	 * Same annotation as the getter; a change in one must be mirrored in the other.
	 */
	@JSONElement(name = "serverTimeAtLastSynch", dateType = DateType.TIMESTAMP, type = Date.class)
	@Override
	public Sync setServerTimeAtLastSynch(Date servertimeatlastsynch) {
		mServerTimeAtLastSynch = servertimeatlastsynch;
		return this;
	}

	/**
	 * The client time uses the same timestamp date type as the server time.
	 */
	@JSONElement(name = "clientTimeAtLastSynch", dateType = DateType.TIMESTAMP, type = Date.class)
	@Override
	public Date getClientTimeAtLastSynch() {
		return mClientTimeAtLastSynch;
	}

	@JSONElement(name = "clientTimeAtLastSynch", dateType = DateType.TIMESTAMP, type = Date.class)
	@Override
	public Sync setClientTimeAtLastSynch(Date clienttimeatlastsynch) {
		mClientTimeAtLastSynch = clienttimeatlastsynch;
		return this;
	}

	/**
	 * Names the concrete UserInfoEntityImpl class as the JSON type, since the declared return type
	 * is an interface.
	 */
	@JSONElement(name = "userInfoEntity", type = UserInfoEntityImpl.class)
	@Override
	public UserInfoEntity getUserInfoEntity() {
		return mUserInfoEntity;
	}

	/**
	 * Returns this so calls can be chained on one instance.
	 */
	@JSONElement(name = "userInfoEntity", type = UserInfoEntityImpl.class)
	@Override
	public Sync setUserInfoEntity(UserInfoEntity userinfoentity) {
		mUserInfoEntity = userinfoentity;
		return this;
	}

	/**
	 * For JSON the list is declared as an ArrayList of MedEntityImpl. A list built from JSON can
	 * therefore be an ArrayList, while one from a parcel is a LinkedList.
	 */
	@JSONElement(name = "medEntities", type = ArrayList.class, generic = MedEntityImpl.class)
	@Override
	public List<MedEntity> getMedEntities() {
		return mMedEntities;
	}

	/**
	 * Stores the caller's list by reference; passing null makes the list absent, and it is then
	 * parcelled as -1.
	 */
	@JSONElement(name = "medEntities", type = ArrayList.class, generic = MedEntityImpl.class)
	@Override
	public Sync setMedEntities(List<MedEntity> medentities) {
		mMedEntities = medentities;
		return this;
	}

	/**
	 * Each list accessor pairs ArrayList with the matching Impl class as its generic element type.
	 */
	@JSONElement(name = "customSymptomEntities", type = ArrayList.class, generic = CustomSymptomEntityImpl.class)
	@Override
	public List<CustomSymptomEntity> getCustomSymptomEntities() {
		return mCustomSymptomEntities;
	}

	@JSONElement(name = "customSymptomEntities", type = ArrayList.class, generic = CustomSymptomEntityImpl.class)
	@Override
	public Sync setCustomSymptomEntities(
			List<CustomSymptomEntity> customsymptomentities) {
		mCustomSymptomEntities = customsymptomentities;
		return this;
	}

	/**
	 * Doctor entities map to the key doctorEntities with DoctorEntityImpl elements.
	 */
	@JSONElement(name = "doctorEntities", type = ArrayList.class, generic = DoctorEntityImpl.class)
	@Override
	public List<DoctorEntity> getDoctorEntities() {
		return mDoctorEntities;
	}

	@JSONElement(name = "doctorEntities", type = ArrayList.class, generic = DoctorEntityImpl.class)
	@Override
	public Sync setDoctorEntities(List<DoctorEntity> doctorentities) {
		mDoctorEntities = doctorentities;
		return this;
	}

	/**
	 * Current medication logs use CurrentMedLogEntityImpl as the element type when reading JSON.
	 */
	@JSONElement(name = "currentMedLogEntities", type = ArrayList.class, generic = CurrentMedLogEntityImpl.class)
	@Override
	public List<CurrentMedLogEntity> getCurrentMedLogEntities() {
		return mCurrentMedLogEntities;
	}

	@JSONElement(name = "currentMedLogEntities", type = ArrayList.class, generic = CurrentMedLogEntityImpl.class)
	@Override
	public Sync setCurrentMedLogEntities(
			List<CurrentMedLogEntity> currentmedlogentities) {
		mCurrentMedLogEntities = currentmedlogentities;
		return this;
	}

	/**
	 * Same pattern for stress logs; getter and setter annotations match.
	 */
	@JSONElement(name = "stressLogEntities", type = ArrayList.class, generic = StressLogEntityImpl.class)
	@Override
	public List<StressLogEntity> getStressLogEntities() {
		return mStressLogEntities;
	}

	@JSONElement(name = "stressLogEntities", type = ArrayList.class, generic = StressLogEntityImpl.class)
	@Override
	public Sync setStressLogEntities(List<StressLogEntity> stresslogentities) {
		mStressLogEntities = stresslogentities;
		return this;
	}

	/**
	 * Custom-symptom logs differ from the custom-symptom entities only in the Log part of key and
	 * type.
	 */
	@JSONElement(name = "customSymptomLogEntities", type = ArrayList.class, generic = CustomSymptomLogEntityImpl.class)
	@Override
	public List<CustomSymptomLogEntity> getCustomSymptomLogEntities() {
		return mCustomSymptomLogEntities;
	}

	@JSONElement(name = "customSymptomLogEntities", type = ArrayList.class, generic = CustomSymptomLogEntityImpl.class)
	@Override
	public Sync setCustomSymptomLogEntities(
			List<CustomSymptomLogEntity> customsymptomlogentities) {
		mCustomSymptomLogEntities = customsymptomlogentities;
		return this;
	}

	/**
	 * Question logs map to questionLogEntities.
	 */
	@JSONElement(name = "questionLogEntities", type = ArrayList.class, generic = QuestionLogEntityImpl.class)
	@Override
	public List<QuestionLogEntity> getQuestionLogEntities() {
		return mQuestionLogEntities;
	}

	@JSONElement(name = "questionLogEntities", type = ArrayList.class, generic = QuestionLogEntityImpl.class)
	@Override
	public Sync setQuestionLogEntities(
			List<QuestionLogEntity> questionlogentities) {
		mQuestionLogEntities = questionlogentities;
		return this;
	}

	/**
	 * Pain logs map to painLogEntities.
	 */
	@JSONElement(name = "painLogEntities", type = ArrayList.class, generic = PainLogEntityImpl.class)
	@Override
	public List<PainLogEntity> getPainLogEntities() {
		return mPainLogEntities;
	}

	@JSONElement(name = "painLogEntities", type = ArrayList.class, generic = PainLogEntityImpl.class)
	@Override
	public Sync setPainLogEntities(List<PainLogEntity> painlogentities) {
		mPainLogEntities = painlogentities;
		return this;
	}

	/**
	 * Fatigue logs map to fatigueLogEntities.
	 */
	@JSONElement(name = "fatigueLogEntities", type = ArrayList.class, generic = FatigueLogEntityImpl.class)
	@Override
	public List<FatigueLogEntity> getFatigueLogEntities() {
		return mFatigueLogEntities;
	}

	@JSONElement(name = "fatigueLogEntities", type = ArrayList.class, generic = FatigueLogEntityImpl.class)
	@Override
	public Sync setFatigueLogEntities(
			List<FatigueLogEntity> fatiguelogentities) {
		mFatigueLogEntities = fatiguelogentities;
		return this;
	}

	/**
	 * Nausea logs map to nauseaLogEntities.
	 */
	@JSONElement(name = "nauseaLogEntities", type = ArrayList.class, generic = NauseaLogEntityImpl.class)
	@Override
	public List<NauseaLogEntity> getNauseaLogEntities() {
		return mNauseaLogEntities;
	}

	@JSONElement(name = "nauseaLogEntities", type = ArrayList.class, generic = NauseaLogEntityImpl.class)
	@Override
	public Sync setNauseaLogEntities(List<NauseaLogEntity> nausealogentities) {
		mNauseaLogEntities = nausealogentities;
		return this;
	}

	/**
	 * Mood logs map to moodLogEntities.
	 */
	@JSONElement(name = "moodLogEntities", type = ArrayList.class, generic = MoodLogEntityImpl.class)
	@Override
	public List<MoodLogEntity> getMoodLogEntities() {
		return mMoodLogEntities;
	}

	@JSONElement(name = "moodLogEntities", type = ArrayList.class, generic = MoodLogEntityImpl.class)
	@Override
	public Sync setMoodLogEntities(List<MoodLogEntity> moodlogentities) {
		mMoodLogEntities = moodlogentities;
		return this;
	}

	/**
	 * Weight logs map to weightLogEntities.
	 */
	@JSONElement(name = "weightLogEntities", type = ArrayList.class, generic = WeightLogEntityImpl.class)
	@Override
	public List<WeightLogEntity> getWeightLogEntities() {
		return mWeightLogEntities;
	}

	@JSONElement(name = "weightLogEntities", type = ArrayList.class, generic = WeightLogEntityImpl.class)
	@Override
	public Sync setWeightLogEntities(List<WeightLogEntity> weightlogentities) {
		mWeightLogEntities = weightlogentities;
		return this;
	}

	/**
	 * Hospitalization logs map to hospitalizationLogEntities with HospitalizationLogEntityImpl
	 * elements.
	 */
	@JSONElement(name = "hospitalizationLogEntities", type = ArrayList.class, generic = HospitalizationLogEntityImpl.class)
	@Override
	public List<HospitalizationLogEntity> getHospitalizationLogEntities() {
		return mHospitalizationLogEntities;
	}

	@JSONElement(name = "hospitalizationLogEntities", type = ArrayList.class, generic = HospitalizationLogEntityImpl.class)
	@Override
	public Sync setHospitalizationLogEntities(
			List<HospitalizationLogEntity> hospitalizationlogentities) {
		mHospitalizationLogEntities = hospitalizationlogentities;
		return this;
	}

	/**
	 * The key keeps the plural labResultsLogEntities, while the element class is the singular
	 * LabResultLogEntityImpl.
	 */
	@JSONElement(name = "labResultsLogEntities", type = ArrayList.class, generic = LabResultLogEntityImpl.class)
	@Override
	public List<LabResultLogEntity> getLabResultsLogEntities() {
		return mLabResultsLogEntities;
	}

	@JSONElement(name = "labResultsLogEntities", type = ArrayList.class, generic = LabResultLogEntityImpl.class)
	@Override
	public Sync setLabResultsLogEntities(
			List<LabResultLogEntity> labresultslogentities) {
		mLabResultsLogEntities = labresultslogentities;
		return this;
	}

	/**
	 * The JSON key omits the GI prefix, but the element class keeps it.
	 */
	@JSONElement(name = "stomachIssueLogEntities", type = ArrayList.class, generic = GIStomachIssueLogEntityImpl.class)
	@Override
	public List<GIStomachIssueLogEntity> getStomachIssueLogEntities() {
		return mStomachIssueLogEntities;
	}

	@JSONElement(name = "stomachIssueLogEntities", type = ArrayList.class, generic = GIStomachIssueLogEntityImpl.class)
	@Override
	public Sync setStomachIssueLogEntities(
			List<GIStomachIssueLogEntity> stomachissuelogentities) {
		mStomachIssueLogEntities = stomachissuelogentities;
		return this;
	}

	/**
	 * Joint-pain logs map to jointPainLogEntities.
	 */
	@JSONElement(name = "jointPainLogEntities", type = ArrayList.class, generic = JointPainLogEntityImpl.class)
	@Override
	public List<JointPainLogEntity> getJointPainLogEntities() {
		return mJointPainLogEntities;
	}

	@JSONElement(name = "jointPainLogEntities", type = ArrayList.class, generic = JointPainLogEntityImpl.class)
	@Override
	public Sync setJointPainLogEntities(
			List<JointPainLogEntity> jointpainlogentities) {
		mJointPainLogEntities = jointpainlogentities;
		return this;
	}

	/**
	 * Rash logs are the last mapped list and the last parcelled one.
	 */
	@JSONElement(name = "rashLogEntities", type = ArrayList.class, generic = RashLogEntityImpl.class)
	@Override
	public List<RashLogEntity> getRashLogEntities() {
		return mRashLogEntities;
	}

	@JSONElement(name = "rashLogEntities", type = ArrayList.class, generic = RashLogEntityImpl.class)
	@Override
	public Sync setRashLogEntities(List<RashLogEntity> rashlogentities) {
		mRashLogEntities = rashlogentities;
		return this;
	}

	/**
	 * Fields start null; null means absent and is kept as null through both the parcel and the
	 * setters.
	 */
	private Date mServerTimeAtLastSynch;
	private Date mClientTimeAtLastSynch;
	private UserInfoEntity mUserInfoEntity;
	/**
	 * The seventeen list fields are declared in the same order as the parcel layout, which makes
	 * it easier to check that reads and writes stay aligned.
	 */
	private List<MedEntity> mMedEntities;
	private List<CustomSymptomEntity> mCustomSymptomEntities;
	private List<DoctorEntity> mDoctorEntities;
	private List<CurrentMedLogEntity> mCurrentMedLogEntities;
	private List<StressLogEntity> mStressLogEntities;
	private List<CustomSymptomLogEntity> mCustomSymptomLogEntities;
	private List<QuestionLogEntity> mQuestionLogEntities;
	private List<PainLogEntity> mPainLogEntities;
	private List<FatigueLogEntity> mFatigueLogEntities;
	private List<NauseaLogEntity> mNauseaLogEntities;
	private List<MoodLogEntity> mMoodLogEntities;
	private List<WeightLogEntity> mWeightLogEntities;
	private List<HospitalizationLogEntity> mHospitalizationLogEntities;
	/**
	 * The field name keeps the plural Results to match its accessors.
	 */
	private List<LabResultLogEntity> mLabResultsLogEntities;
	private List<GIStomachIssueLogEntity> mStomachIssueLogEntities;
	private List<JointPainLogEntity> mJointPainLogEntities;
	/**
	 * Last field, and last in the parcel stream.
	 */
	private List<RashLogEntity> mRashLogEntities;

}
