/*
 * Describes the data a sync object carries: a client time and a server time from the last sync,
 * one UserInfoEntity, and lists of doctors, medications, custom symptoms and many kinds of log
 * entries. Each field has a string key constant, a getter and a setter that returns Sync so calls
 * chain. The interface extends Parcelable, so any implementation must also supply writeToParcel
 * and describeContents.
 */
package com.lannefen.commons.synchronize.entity;

import android.os.Parcelable;

import com.lannefen.commons.customsymptom.entity.CustomSymptomEntity;
import com.lannefen.commons.customsymptom.entity.CustomSymptomLogEntity;
import com.lannefen.commons.doctor.entity.DoctorEntity;
import com.lannefen.commons.fatigue.entity.FatigueLogEntity;
import com.lannefen.commons.gistomachissue.entity.GIStomachIssueLogEntity;
import com.lannefen.commons.hospitalization.entity.HospitalizationLogEntity;
import com.lannefen.commons.jointpain.entity.JointPainLogEntity;
import com.lannefen.commons.labresult.entity.LabResultLogEntity;
import com.lannefen.commons.medication.entity.CurrentMedLogEntity;
import com.lannefen.commons.medication.entity.MedEntity;
import com.lannefen.commons.mood.entity.MoodLogEntity;
import com.lannefen.commons.nausea.entity.NauseaLogEntity;
import com.lannefen.commons.pain.entity.PainLogEntity;
import com.lannefen.commons.question.entity.QuestionLogEntity;
import com.lannefen.commons.rash.entity.RashLogEntity;
import com.lannefen.commons.stress.entity.StressLogEntity;
import com.lannefen.commons.user.entity.UserInfoEntity;
import com.lannefen.commons.weight.entity.WeightLogEntity;

import java.util.Date;
import java.util.List;

public interface Sync extends Parcelable {
    /**
     * There are twenty keys in all, one per getter and setter pair below, each spelled like the
     * property part of its accessor names.
     */
    String CLIENTTIMEATLASTSYNCH = "clientTimeAtLastSynch";
    String SERVERTIMEATLASTSYNCH = "serverTimeAtLastSynch";
    String DOCTORENTITIES = "doctorEntities";
    /**
     * This is the only key for a single object rather than a list.
     */
    String USERINFOENTITY = "userInfoEntity";
    String MEDENTITIES = "medEntities";
    String CURRENTMEDLOGENTITIES = "currentMedLogEntities";
    /**
     * The key and accessors say labResults while the element type is LabResultLogEntity; a rename
     * must keep the constant and both accessors in step.
     */
    String LABRESULTSLOGENTITIES = "labResultsLogEntities";
    String HOSPITALIZATIONLOGENTITIES = "hospitalizationLogEntities";
    String MOODLOGENTITIES = "moodLogEntities";
    String FATIGUELOGENTITIES = "fatigueLogEntities";
    String NAUSEALOGENTITIES = "nauseaLogEntities";
    String JOINTPAINLOGENTITIES = "jointPainLogEntities";
    String PAINLOGENTITIES = "painLogEntities";
    String WEIGHTLOGENTITIES = "weightLogEntities";
    String STRESSLOGENTITIES = "stressLogEntities";
    String RASHLOGENTITIES = "rashLogEntities";
    /**
     * The key and accessors say stomachIssue while the element type is GIStomachIssueLogEntity.
     */
    String STOMACHISSUELOGENTITIES = "stomachIssueLogEntities";

    /**
     * These three keys follow the same one-list-per-key pattern as the block above.
     */
    String CUSTOMSYMPTOMENTITIES = "customSymptomEntities";
    String CUSTOMSYMPTOMLOGENTITIES = "customSymptomLogEntities";
    String QUESTIONLOGENTITIES = "questionLogEntities";

    /**
     * The two timestamps are separate Date values, one named for each side; nothing in the
     * interface ties them to each other.
     */
    public Date getClientTimeAtLastSynch();

    public Sync setClientTimeAtLastSynch(Date clientTimeAtLastSynch);

    public Date getServerTimeAtLastSynch();

    public Sync setServerTimeAtLastSynch(Date serverTimeAtLastSynch);

    public List<DoctorEntity> getDoctorEntities();

    /**
     * Setters return Sync, so a sync object can be filled in one chain, e.g.
     * sync.setDoctorEntities(doctors).setMedEntities(meds).
     */
    public Sync setDoctorEntities(List<DoctorEntity> doctorEntities);

    public UserInfoEntity getUserInfoEntity();

    public Sync setUserInfoEntity(UserInfoEntity userInfoEntity);

    public List<MedEntity> getMedEntities();

    public Sync setMedEntities(List<MedEntity> medEntities);

    public List<CurrentMedLogEntity> getCurrentMedLogEntities();

    public Sync setCurrentMedLogEntities(List<CurrentMedLogEntity> currentMedLogEntities);

    public List<LabResultLogEntity> getLabResultsLogEntities();

    public Sync setLabResultsLogEntities(List<LabResultLogEntity> labResultsLogEntities);

    public List<HospitalizationLogEntity> getHospitalizationLogEntities();

    public Sync setHospitalizationLogEntities(List<HospitalizationLogEntity> hospitalizationLogEntities);

    /**
     * The accessor order differs from the constant order here, with weight before fatigue;
     * declaration order has no effect on a Java interface.
     */
    public List<WeightLogEntity> getWeightLogEntities();

    public Sync setWeightLogEntities(List<WeightLogEntity> weightLogEntities);

    public List<FatigueLogEntity> getFatigueLogEntities();

    public Sync setFatigueLogEntities(List<FatigueLogEntity> fatigueLogEntities);

    public List<MoodLogEntity> getMoodLogEntities();

    public Sync setMoodLogEntities(List<MoodLogEntity> moodLogEntities);

    public List<NauseaLogEntity> getNauseaLogEntities();

    public Sync setNauseaLogEntities(List<NauseaLogEntity> nauseaLogEntities);

    public List<JointPainLogEntity> getJointPainLogEntities();

    public Sync setJointPainLogEntities(List<JointPainLogEntity> jointPainLogEntities);

    public List<PainLogEntity> getPainLogEntities();

    public Sync setPainLogEntities(List<PainLogEntity> painLogEntities);

    /**
     * This list holds StressLogEntity values, the type whose implementation parcels its superclass
     * fields before date, level and note.
     */
    public List<StressLogEntity> getStressLogEntities();

    public Sync setStressLogEntities(List<StressLogEntity> stressLogEntities);

    public List<RashLogEntity> getRashLogEntities();

    public Sync setRashLogEntities(List<RashLogEntity> rashLogEntities);

    public List<GIStomachIssueLogEntity> getStomachIssueLogEntities();

    public Sync setStomachIssueLogEntities(List<GIStomachIssueLogEntity> stomachIssueLogEntities);

    /**
     * The custom symptom accessors put the log list first, the reverse of their constants.
     */
    public List<CustomSymptomLogEntity> getCustomSymptomLogEntities();

    public Sync setCustomSymptomLogEntities(List<CustomSymptomLogEntity> customSymptomLogEntities );

    public List<CustomSymptomEntity> getCustomSymptomEntities();

    public Sync setCustomSymptomEntities(List<CustomSymptomEntity> customSymptomEntities);

    public List<QuestionLogEntity> getQuestionLogEntities();

    public  Sync setQuestionLogEntities(List<QuestionLogEntity> questionLogEntities);
}
