/*
 * Holds one program listing together with the channel it airs on. It offers plain getters and
 * setters, a readable toString and a shallow clone. Parcel support writes every field in a fixed
 * order and rebuilds the object through CREATOR. Category ids sit in a list that exists only after
 * the first addCategoryId, or after reading a parcel that carries at least one id.
 */
package com.fenmevik.tv.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import java.util.ArrayList;
import java.util.List;

public class ProgramInfo implements Parcelable, Cloneable{
    /**
     * Pattern used by formatTimeInSecs; kk is the hour of the day counted from 1 to 24.
     */
    private static final String            TIME_FORMAT            = "yyyy-MM-dd kk:mm:ss";
    private static final String            TAG                    =  ProgramInfo.class.getSimpleName();
    private static final boolean DEBUG = false;
    private static final boolean DEBUG_DUMPS = false;

    /**
     * String fields may be null; Parcel writeString carries null through and readString returns
     * it.
     */
    private String mProgramCode ;
    private int mProgramType ;
    private long mProgramId;
    private String mProgramName;
    private String mProgramPicUrl;
    /**
     * toString treats start and end times as seconds and scales them to milliseconds before
     * formatting.
     */
    private long mStartTime;
    private long mEndTime;
    /**
     * Duration is stored on its own and is never derived here from the start and end times.
     */
    private long mDuration;
    private int mSerialNum;
    private int mTotalNum;
    private String mProgramDesc;
    private List<Integer> mCategoryIdList;

    // channel info
    private long mChannelId;
    private String mChannelName;
    private String mChannelLogoUrl;
    private String mChannelSid;
    private int mChannelLevel;


    @Override
   public  int describeContents() {
        return 0;
    }

    /**
     * Reached only through CREATOR, since it is private.
     */
    private ProgramInfo(Parcel source) {
        readFromParcel(source);
        return;
    }

    public static final Parcelable.Creator<ProgramInfo> CREATOR =
        new Parcelable.Creator<ProgramInfo>() {
            @Override
            public ProgramInfo createFromParcel(Parcel source) {
                return new ProgramInfo(source);
            }

            @Override
            public ProgramInfo[] newArray(int size) {
                return new ProgramInfo[size];
            }
 };


    public ProgramInfo() {
    }

    public void setProgramCode(String programCode) {
        this.mProgramCode = programCode;
    }
  public String getProgramCode() {
      return mProgramCode;
  }

  public void setProgramType(int programType) {
      this.mProgramType = programType;
  }
    public int getProgramType() {
        return mProgramType;
    }


    public void setProgramId(long programId) {
        this.mProgramId = programId;
    }

    public long getProgramId() {
        return mProgramId;
    }

    public void setProgramName(String programName) {
        this.mProgramName = programName;
    }
  public String getProgramName() {
      return mProgramName;
  }

  public void setProgramPicUrl(String programPicUrl) {
      this.mProgramPicUrl = programPicUrl;
  }

  public String getProgramPicUrl() {
      return mProgramPicUrl;
  }

  public void setStartTime(long startTime) {
      this.mStartTime = startTime;
  }

  public long getStartTime() {
      return mStartTime;
  }

    public void setEndTime(long endTime) {
      this.mEndTime = endTime;
  }

    public long getEndTime() {
      return mEndTime;
  }

    public void setProgramDuration(long programDuration) {
      this.mDuration = programDuration;
  }

    public long getProgramDuration() {
      return mDuration;
  }

    public void setSerialNum(int serialNum) {
      this.mSerialNum = serialNum;
  }

    public int getSerialNum() {
      return mSerialNum;
  }

    public void setTotalNum(int totalNum) {
      this.mTotalNum = totalNum;
  }

    public int getTotalNum() {
      return mTotalNum;
  }

    public void setProgramDesc(String programDesc) {
        this.mProgramDesc = programDesc;
    }

    public String getProgramDesc() {
        return mProgramDesc;
    }

    public void setChannelId(long channelId) {
      this.mChannelId = channelId;
  }

    public long getChannelId() {
      return mChannelId;
  }

    public void setChannelName(String channelName) {
      this.mChannelName = channelName;
  }

    public String getChannelName() {
      return mChannelName;
  }

    public void setChannelLogoUrl(String channelLogoUrl) {
      this.mChannelLogoUrl = channelLogoUrl;
  }

   public String getChannelLogoUrl() {
      return  mChannelLogoUrl;
  }

    public void setChannelSID(String channelSID) {
      this.mChannelSid = channelSID;
  }

   public String getChannelSID() {
      return  mChannelSid;
  }
    public void setChannelLevel(int channelLevel) {
      this.mChannelLevel = channelLevel;
  }

  public int getChannelLevel() {
      return mChannelLevel;
  }

  /**
   * Returns the live list or null, so any change a caller makes goes straight into this object.
   */
  public List<Integer> getProgramCategoryIdList() {
      return mCategoryIdList;
  }

  /**
   * Creates the list on first use; duplicate ids are kept.
   */
  public void addCategoryId(int categoryId) {
       if (mCategoryIdList == null) {
           mCategoryIdList = new ArrayList<Integer>();
       }
      mCategoryIdList.add(categoryId);
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();

      // Only the first category id is printed, and the times appear as formatted dates while the
      // duration prints as a raw number.
      stringBuilder.append("ProgramInfo  [")
              .append("channelId: ").append(mChannelId)
              .append(", channelLevel: ").append(mChannelLevel)
              .append(", channelLogo: ").append(mChannelLogoUrl)
              .append(", channelName: ").append(mChannelName)
              .append(", channelSID: ").append(mChannelSid)
              .append(", duration: ").append(mDuration)
              .append(", endTime: ").append(formatTimeInSecs(mEndTime))
              .append(", startTime: ").append(formatTimeInSecs(mStartTime))
              .append(", ProgramCode: ").append(mProgramCode)
              .append(", programName: ").append(mProgramName)
              .append(", programUrl: ").append(mProgramPicUrl)
              .append(", programType: ").append(mProgramType)
              .append(", serialNum: ").append(mSerialNum)
              .append(", totalNum: ").append(mTotalNum)
              .append(", categoryId: ").append((mCategoryIdList != null) ? mCategoryIdList.get(0) : null)
              .append("]");

        return stringBuilder.toString();
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
      // Object.clone copies fields one by one, so the clone shares the same category list as this
      // object.
      return super.clone() ;
  }

  /**
   * Multiplies by 1000 to get milliseconds and formats in the device's default time zone; for
   * example, 90 seconds becomes 90000 ms, shown as 1 minute 30 seconds past the epoch in local
   * time.
   */
  public static  String formatTimeInSecs(long timeInSec) {
      return (String) DateFormat.format (
              TIME_FORMAT,
              timeInSec*1000);
  }

    /**
     * Field order here must match readFromParcel exactly, since a Parcel holds values only by
     * position.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mProgramCode);
        out.writeInt(mProgramType);
        out.writeLong(mProgramId);
        out.writeString(mProgramName);
        out.writeString(mProgramPicUrl);
        out.writeLong(mStartTime);
        out.writeLong(mEndTime);
        out.writeLong(mDuration);
        out.writeInt(mSerialNum);
        out.writeInt(mTotalNum);
        out.writeString(mProgramDesc);
        out.writeLong(mChannelId);
        out.writeString(mChannelName);
        out.writeString(mChannelLogoUrl);
        out.writeString(mChannelSid);
        out.writeInt(mChannelLevel);

        // The category list goes last, as a count followed by that many ints; a null list is
        // written as count 0.
        int number = (mCategoryIdList != null) ? mCategoryIdList.size() : 0;
        out.writeInt(number);
        for (int index = 0; index < number; index++) {
            out.writeInt(mCategoryIdList.get(index));
        }
    }

    public void readFromParcel(Parcel in) {
        mProgramCode = in.readString();
        mProgramType = in.readInt();
        mProgramId = in.readLong();
        mProgramName = in.readString();
        mProgramPicUrl = in.readString();
        mStartTime = in.readLong();
        mEndTime = in.readLong();
        mDuration = in.readLong();
        mSerialNum = in.readInt();
        mTotalNum = in.readInt();
        mProgramDesc = in.readString();
        mChannelId = in.readLong();
        mChannelName = in.readString();
        mChannelLogoUrl = in.readString();
        mChannelSid = in.readString();
        mChannelLevel = in.readInt();

        // A count of 0 or less leaves mCategoryIdList as it was, which is null for an object built
        // from a parcel, while a positive count replaces it with a new list.
        int number = in.readInt();
        if (number > 0) {
            mCategoryIdList = new ArrayList<Integer>();
            for (int index = 0; index < number; index++) {
                mCategoryIdList.add(in.readInt());
            }
        }
    }
}
