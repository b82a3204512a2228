package com.fenmevik.tv.dtv;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenmevik.tv.common.AudioLang;

/**
 * A class that holds various parameters relevant to the current audio frame.
 * 
 */
public class DtvAudioInfo implements Parcelable {
    
    /**
     * The language(s) of the audio, as signaled in the EIT.
     */
    protected String mAudioLanguage;

    /**
     * The language of the audio language currently active, as signaled in the EIT.
     */
    protected String mCurrentLanguage;

    /**
     * The total number of audio languages that the audio supports.
     */
    protected int mTotalNumber;

    /**
     * The audio's Main, SAP, and stereo property.
     *
     * @see BaseOption#MTS_MONO
     * @see BaseOption#MTS_STEREO
     * @see BaseOption#MTS_SAP
     */
    protected int mDigitalMts;

    /**
     * The audio USB language index of the current audio program.
     */
    protected int mCurrentAudioLangIndex;

    /**
     * Constructor.
     */
    public DtvAudioInfo() {}

    /**
     * public access methods.
     */

    /**
     * Gets the total number of audio languages that the audio supports.
     *
     * @return the total number of audio languages
     */
    public int getTotalNumber() {
        return mTotalNumber;
    }

    /**
     * Sets the total number of audio languages that the audio supports.
     * 
     * @param totalNumber the total number of audio languages
     */
    public void setTotalNumber(int totalNumber) {
        mTotalNumber = totalNumber;
    }

    /**
     * Gets the audio USB language index of the current audio program.
     *
     * @return the language index
     */
    public int getCurrentAudioLangIndex() {
        return mCurrentAudioLangIndex;
    }

    /**
     * Sets the audio USB language index of the current audio program.
     * 
     * @param currentAudioLangIndex the language index
     */
    public void setCurrentAudioLangIndex(int currentAudioLangIndex) {
        mCurrentAudioLangIndex = currentAudioLangIndex;
    }

    /**
     * Gets the current audio's Main, SAP and stereo property.
     *
     * @return the Main, SAP, or stereo property
     * @see BaseOption#MTS_MONO
     * @see BaseOption#MTS_STEREO
     * @see BaseOption#MTS_SAP
     */
    public int getDigitalMts() {
        return mDigitalMts;
    }

    /**
     * Sets the audio's Main, SAP, and stereo property.
     * 
     * @param digitalMts the Main, SAP, or stereo property
     */
    public void setDigitalMts(int digitalMts) {
        mDigitalMts = digitalMts;
    }

    /**
     * Gets the language(s) of the audio as signaled in the EIT.
     * 
     * @see com.fenmevik.tv.common.AudioLang
     */
    public String getAudioLanguage() {
        return mAudioLanguage;
    }

    /**
     * Sets the language of the audio language for the current index
     * 
     * @param currentLanguage the label of the current audio language
     * @see #setAudioLanguage(String)
     * @see com.fenmevik.tv.common.AudioLang
     */
    public void setCurrentLanguage(String currentLanguage) {
        mCurrentLanguage = currentLanguage;
    }

    /**
     * Sets the language of the audio language for the current index
     * 
     * @param currentLanguage - the language index for the current audio language, as stored by the
     *            AudioLang class
     * @see com.fenmevik.tv.common.AudioLang
     */
    public void setCurrentLanguage(int currentLanguage) {
    	// Whatever AudioLang returns is stored as is, including null.
    	mCurrentLanguage = AudioLang.getAudioLangLabel(currentLanguage);
    }

    /**
     * Gets the language of the audio language for the current index
     * 
     * @see #setAudioLanguage(String)
     * @see com.fenmevik.tv.common.AudioLang
     */
    public String getCurrentLanguage() {
        return mCurrentLanguage;
    }

    /**
     * Sets the language(s) of the audio as signaled in the EIT.
     * 
     * @param audioLanguage language(s)
     * @see com.fenmevik.tv.common.AudioLang
     */
    public void setAudioLanguage(String audioLanguage) {
        mAudioLanguage = audioLanguage;
    }
    
    /**
     * Sets the language(s) of the audio from the given language codes.
     * @param audioLanguage language codes
     */
    public void setAudioLanguage(int[] audioLanguage) {
        // Resetting to "" first means an empty array yields "" rather than the previous value. A
        // null array throws NullPointerException, and mTotalNumber is not updated here.
        mAudioLanguage = "";
        for(int idx = 0; idx < audioLanguage.length; idx++) {
        	// convert language code to audio language string
			String lang = AudioLang.getAudioLangLabel(audioLanguage[idx]);
			if(lang != null) {
				// Labels are appended with no separator, so labels A and B give "AB". Codes whose
				// label is null are skipped.
				mAudioLanguage += lang;
			}
        }
    }
   

    /*
     * Implements Parcelable
     */

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Parcel locates this field by the name CREATOR, so it must stay public static final with that
     * name.
     */
    public static final Creator<DtvAudioInfo> CREATOR = new Creator<DtvAudioInfo>() {

        /**
         * {@inheritDoc}
         */
        @Override
        public DtvAudioInfo createFromParcel(Parcel source) {
            return new DtvAudioInfo(source);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public DtvAudioInfo[] newArray(int size) {
            return new DtvAudioInfo[size];
        }
    };

    /**
     * Private constructor for {@link Parcel}.
     * 
     * @param source {@link Parcel}
     */
    private DtvAudioInfo(Parcel source) {
        readFromParcel(source);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The format is two strings, then three ints, and readFromParcel must follow the same
        // order. writeString accepts null and readString returns it, so null languages survive the
        // round trip.
        out.writeString(mAudioLanguage);
        out.writeString(mCurrentLanguage);
        out.writeInt(mTotalNumber);
        out.writeInt(mDigitalMts);
        out.writeInt(mCurrentAudioLangIndex);
    }

    /**
     * Reads the fields in the order written by {@link #writeToParcel(Parcel, int)}.
     *
     * @param in {@link Parcel}
     */
    public void readFromParcel(Parcel in) {
        // Every field is overwritten, in the order writeToParcel wrote them.
        mAudioLanguage = in.readString();
        mCurrentLanguage = in.readString();
        mTotalNumber = in.readInt();
        mDigitalMts = in.readInt();
        mCurrentAudioLangIndex = in.readInt();
    }
}
