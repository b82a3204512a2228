/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.fenmevik.tv.service;
public interface IDtvRemoteService extends android.os.IInterface
{
  /** Default implementation for IDtvRemoteService. */
  public static class Default implements com.fenmevik.tv.service.IDtvRemoteService
  {
    @Override public int addChannelToFavoriteChannelList(int favoriteChannelListID, int channelNumber) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int addChannelToFavourites(int channelNumber) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int cancelScan() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public boolean channelDown(com.fenmevik.tv.common.ChannelFilter channelFilter) throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean channelUp(com.fenmevik.tv.common.ChannelFilter channelFilter) throws android.os.RemoteException
    {
      return false;
    }
    @Override public int cleanChannel() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int createFavoriteChannelList() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int deleteChannel(int channelNumber) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public boolean deleteFavoriteChannelList(int listID) throws android.os.RemoteException
    {
      return false;
    }
    @Override public int getChannelCount(com.fenmevik.tv.common.ChannelFilter channelFilter) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public com.fenmevik.tv.dtv.DtvChannelInfo getChannelInfo(int channelNumber) throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.util.List<com.fenmevik.tv.dtv.DtvChannelInfo> getChannelList(com.fenmevik.tv.common.ChannelFilter channelFilter) throws android.os.RemoteException
    {
      return null;
    }
    @Override public void getChannelStats(com.fenmevik.tv.dtv.DtvChannelsStats chStats) throws android.os.RemoteException
    {
    }
    @Override public void getCurrentAudioInfo(com.fenmevik.tv.dtv.DtvAudioInfo dtvAudioInfo) throws android.os.RemoteException
    {
    }
    @Override public int getCurrentAudioPath() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int getCurrentAudioStreamType() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int getCurrentChannelNumber() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int getCurrentVideoStreamType() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public long getDtvCurrentTime() throws android.os.RemoteException
    {
      return 0L;
    }
    @Override public int getDtvStandardType() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public java.util.List<com.fenmevik.tv.dtv.EpgEventInfo> getEventInfo(int channelNumber, long startTime, int maxEventInfoCount) throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.util.List<com.fenmevik.tv.dtv.EpgEventInfo> getEventInfoEx(int channelNumber, long startTime, int maxEventInfoCount) throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.util.List<com.fenmevik.tv.dtv.DtvChannelInfo> getFavoriteChannelList(int favoriteChannelListID) throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.util.List<com.fenmevik.tv.dtv.EpgEventInfo> getPFEventInfos(int pFEpgChannelNumber) throws android.os.RemoteException
    {
      return null;
    }
    @Override public void getSubtitleInfo(com.fenmevik.tv.dtv.DtvSubtitleInfo subtitleInfo) throws android.os.RemoteException
    {
    }
    @Override public boolean isCurrentChannelAudioScrambled() throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean isCurrentChannelVideoScrambled() throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean isScanInProgress() throws android.os.RemoteException
    {
      return false;
    }
    @Override public int lockDigitalTuner(int timeout) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int moveChannel(int channelNumberFrom, int channelNumberTo) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int removeChannelFromFavoriteChannelList(int favoriteChannelListID, int channelNumber) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int removeChannelFromFavourites(int channelNumber) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public java.lang.String renameChannel(int channelNumber, java.lang.String channelName) throws android.os.RemoteException
    {
      return null;
    }
    @Override public int selectChannel(int channelNumber) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int setChannelList(java.lang.String cityname) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int setCurrentAudioPath(int audioPath) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int setDtvAudioLangByIndex(int whichLang) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int setDtvStandardType(int standardType) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int setDvbcExchangeData(int length, int[] exchangeData) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int setEpgChannels(java.util.List<com.fenmevik.tv.dtv.DtvChannelInfo> channelList) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int setPFEpgChannel(int channelNumber) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int setSkipChannel(int channelNumber, boolean isSkip) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int setSubtitleLang(int langIndex) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int startScan(com.fenmevik.tv.dtv.DtvScanParameters scanParameters) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int swapPreviousChannel() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int unlockDigitalTuner(int requestId) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public boolean updateChannelInfo(com.fenmevik.tv.dtv.DtvChannelInfo channelInfo) throws android.os.RemoteException
    {
      return false;
    }
    @Override public void registerObserver(com.fenmevik.tv.service.IDtvServiceObserver observer) throws android.os.RemoteException
    {
    }
    @Override public void unregisterObserver(com.fenmevik.tv.service.IDtvServiceObserver observer) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.fenmevik.tv.service.IDtvRemoteService
  {
    private static final java.lang.String DESCRIPTOR = "com.fenmevik.tv.service.IDtvRemoteService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.fenmevik.tv.service.IDtvRemoteService interface,
     * generating a proxy if needed.
     */
    public static com.fenmevik.tv.service.IDtvRemoteService asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.fenmevik.tv.service.IDtvRemoteService))) {
        return ((com.fenmevik.tv.service.IDtvRemoteService)iin);
      }
      return new com.fenmevik.tv.service.IDtvRemoteService.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_addChannelToFavoriteChannelList:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          int _result = this.addChannelToFavoriteChannelList(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_addChannelToFavourites:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _result = this.addChannelToFavourites(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_cancelScan:
        {
          data.enforceInterface(descriptor);
          int _result = this.cancelScan();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_channelDown:
        {
          data.enforceInterface(descriptor);
          com.fenmevik.tv.common.ChannelFilter _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.fenmevik.tv.common.ChannelFilter.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          boolean _result = this.channelDown(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_channelUp:
        {
          data.enforceInterface(descriptor);
          com.fenmevik.tv.common.ChannelFilter _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.fenmevik.tv.common.ChannelFilter.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          boolean _result = this.channelUp(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_cleanChannel:
        {
          data.enforceInterface(descriptor);
          int _result = this.cleanChannel();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_createFavoriteChannelList:
        {
          data.enforceInterface(descriptor);
          int _result = this.createFavoriteChannelList();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_deleteChannel:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _result = this.deleteChannel(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_deleteFavoriteChannelList:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          boolean _result = this.deleteFavoriteChannelList(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_getChannelCount:
        {
          data.enforceInterface(descriptor);
          com.fenmevik.tv.common.ChannelFilter _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.fenmevik.tv.common.ChannelFilter.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          int _result = this.getChannelCount(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getChannelInfo:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          com.fenmevik.tv.dtv.DtvChannelInfo _result = this.getChannelInfo(_arg0);
          reply.writeNoException();
          if ((_result!=null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getChannelList:
        {
          data.enforceInterface(descriptor);
          com.fenmevik.tv.common.ChannelFilter _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.fenmevik.tv.common.ChannelFilter.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.util.List<com.fenmevik.tv.dtv.DtvChannelInfo> _result = this.getChannelList(_arg0);
          reply.writeNoException();
          reply.writeTypedList(_result);
          return true;
        }
        case TRANSACTION_getChannelStats:
        {
          data.enforceInterface(descriptor);
          com.fenmevik.tv.dtv.DtvChannelsStats _arg0;
          _arg0 = new com.fenmevik.tv.dtv.DtvChannelsStats();
          this.getChannelStats(_arg0);
          reply.writeNoException();
          if ((_arg0!=null)) {
            reply.writeInt(1);
            _arg0.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getCurrentAudioInfo:
        {
          data.enforceInterface(descriptor);
          com.fenmevik.tv.dtv.DtvAudioInfo _arg0;
          _arg0 = new com.fenmevik.tv.dtv.DtvAudioInfo();
          this.getCurrentAudioInfo(_arg0);
          reply.writeNoException();
          if ((_arg0!=null)) {
            reply.writeInt(1);
            _arg0.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getCurrentAudioPath:
        {
          data.enforceInterface(descriptor);
          int _result = this.getCurrentAudioPath();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getCurrentAudioStreamType:
        {
          data.enforceInterface(descriptor);
          int _result = this.getCurrentAudioStreamType();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getCurrentChannelNumber:
        {
          data.enforceInterface(descriptor);
          int _result = this.getCurrentChannelNumber();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getCurrentVideoStreamType:
        {
          data.enforceInterface(descriptor);
          int _result = this.getCurrentVideoStreamType();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getDtvCurrentTime:
        {
          data.enforceInterface(descriptor);
          long _result = this.getDtvCurrentTime();
          reply.writeNoException();
          reply.writeLong(_result);
          return true;
        }
        case TRANSACTION_getDtvStandardType:
        {
          data.enforceInterface(descriptor);
          int _result = this.getDtvStandardType();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getEventInfo:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          long _arg1;
          _arg1 = data.readLong();
          int _arg2;
          _arg2 = data.readInt();
          java.util.List<com.fenmevik.tv.dtv.EpgEventInfo> _result = this.getEventInfo(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeTypedList(_result);
          return true;
        }
        case TRANSACTION_getEventInfoEx:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          long _arg1;
          _arg1 = data.readLong();
          int _arg2;
          _arg2 = data.readInt();
          java.util.List<com.fenmevik.tv.dtv.EpgEventInfo> _result = this.getEventInfoEx(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeTypedList(_result);
          return true;
        }
        case TRANSACTION_getFavoriteChannelList:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.util.List<com.fenmevik.tv.dtv.DtvChannelInfo> _result = this.getFavoriteChannelList(_arg0);
          reply.writeNoException();
          reply.writeTypedList(_result);
          return true;
        }
        case TRANSACTION_getPFEventInfos:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.util.List<com.fenmevik.tv.dtv.EpgEventInfo> _result = this.getPFEventInfos(_arg0);
          reply.writeNoException();
          reply.writeTypedList(_result);
          return true;
        }
        case TRANSACTION_getSubtitleInfo:
        {
          data.enforceInterface(descriptor);
          com.fenmevik.tv.dtv.DtvSubtitleInfo _arg0;
          _arg0 = new com.fenmevik.tv.dtv.DtvSubtitleInfo();
          this.getSubtitleInfo(_arg0);
          reply.writeNoException();
          if ((_arg0!=null)) {
            reply.writeInt(1);
            _arg0.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_isCurrentChannelAudioScrambled:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isCurrentChannelAudioScrambled();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_isCurrentChannelVideoScrambled:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isCurrentChannelVideoScrambled();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_isScanInProgress:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isScanInProgress();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_lockDigitalTuner:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _result = this.lockDigitalTuner(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_moveChannel:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          int _result = this.moveChannel(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_removeChannelFromFavoriteChannelList:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          int _result = this.removeChannelFromFavoriteChannelList(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_removeChannelFromFavourites:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _result = this.removeChannelFromFavourites(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_renameChannel:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _result = this.renameChannel(_arg0, _arg1);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_selectChannel:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _result = this.selectChannel(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_setChannelList:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _result = this.setChannelList(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_setCurrentAudioPath:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _result = this.setCurrentAudioPath(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_setDtvAudioLangByIndex:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _result = this.setDtvAudioLangByIndex(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_setDtvStandardType:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _result = this.setDtvStandardType(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_setDvbcExchangeData:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int[] _arg1;
          _arg1 = data.createIntArray();
          int _result = this.setDvbcExchangeData(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_setEpgChannels:
        {
          data.enforceInterface(descriptor);
          java.util.List<com.fenmevik.tv.dtv.DtvChannelInfo> _arg0;
          _arg0 = data.createTypedArrayList(com.fenmevik.tv.dtv.DtvChannelInfo.CREATOR);
          int _result = this.setEpgChannels(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_setPFEpgChannel:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _result = this.setPFEpgChannel(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_setSkipChannel:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          boolean _arg1;
          _arg1 = (0!=data.readInt());
          int _result = this.setSkipChannel(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_setSubtitleLang:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _result = this.setSubtitleLang(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_startScan:
        {
          data.enforceInterface(descriptor);
          com.fenmevik.tv.dtv.DtvScanParameters _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.fenmevik.tv.dtv.DtvScanParameters.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          int _result = this.startScan(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_swapPreviousChannel:
        {
          data.enforceInterface(descriptor);
          int _result = this.swapPreviousChannel();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_unlockDigitalTuner:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _result = this.unlockDigitalTuner(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_updateChannelInfo:
        {
          data.enforceInterface(descriptor);
          com.fenmevik.tv.dtv.DtvChannelInfo _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.fenmevik.tv.dtv.DtvChannelInfo.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          boolean _result = this.updateChannelInfo(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_registerObserver:
        {
          data.enforceInterface(descriptor);
          com.fenmevik.tv.service.IDtvServiceObserver _arg0;
          _arg0 = com.fenmevik.tv.service.IDtvServiceObserver.Stub.asInterface(data.readStrongBinder());
          this.registerObserver(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterObserver:
        {
          data.enforceInterface(descriptor);
          com.fenmevik.tv.service.IDtvServiceObserver _arg0;
          _arg0 = com.fenmevik.tv.service.IDtvServiceObserver.Stub.asInterface(data.readStrongBinder());
          this.unregisterObserver(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.fenmevik.tv.service.IDtvRemoteService
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public int addChannelToFavoriteChannelList(int favoriteChannelListID, int channelNumber) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(favoriteChannelListID);
          _data.writeInt(channelNumber);
          boolean _status = mRemote.transact(Stub.TRANSACTION_addChannelToFavoriteChannelList, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().addChannelToFavoriteChannelList(favoriteChannelListID, channelNumber);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int addChannelToFavourites(int channelNumber) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(channelNumber);
          boolean _status = mRemote.transact(Stub.TRANSACTION_addChannelToFavourites, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().addChannelToFavourites(channelNumber);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int cancelScan() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_cancelScan, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().cancelScan();
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean channelDown(com.fenmevik.tv.common.ChannelFilter channelFilter) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((channelFilter!=null)) {
            _data.writeInt(1);
            channelFilter.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_channelDown, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().channelDown(channelFilter);
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean channelUp(com.fenmevik.tv.common.ChannelFilter channelFilter) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((channelFilter!=null)) {
            _data.writeInt(1);
            channelFilter.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_channelUp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().channelUp(channelFilter);
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int cleanChannel() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_cleanChannel, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().cleanChannel();
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int createFavoriteChannelList() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_createFavoriteChannelList, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().createFavoriteChannelList();
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int deleteChannel(int channelNumber) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(channelNumber);
          boolean _status = mRemote.transact(Stub.TRANSACTION_deleteChannel, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().deleteChannel(channelNumber);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean deleteFavoriteChannelList(int listID) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(listID);
          boolean _status = mRemote.transact(Stub.TRANSACTION_deleteFavoriteChannelList, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().deleteFavoriteChannelList(listID);
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int getChannelCount(com.fenmevik.tv.common.ChannelFilter channelFilter) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((channelFilter!=null)) {
            _data.writeInt(1);
            channelFilter.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_getChannelCount, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getChannelCount(channelFilter);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.fenmevik.tv.dtv.DtvChannelInfo getChannelInfo(int channelNumber) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.fenmevik.tv.dtv.DtvChannelInfo _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(channelNumber);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getChannelInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getChannelInfo(channelNumber);
          }
          _reply.readException();
          if ((0!=_reply.readInt())) {
            _result = com.fenmevik.tv.dtv.DtvChannelInfo.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.util.List<com.fenmevik.tv.dtv.DtvChannelInfo> getChannelList(com.fenmevik.tv.common.ChannelFilter channelFilter) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<com.fenmevik.tv.dtv.DtvChannelInfo> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((channelFilter!=null)) {
            _data.writeInt(1);
            channelFilter.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_getChannelList, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getChannelList(channelFilter);
          }
          _reply.readException();
          _result = _reply.createTypedArrayList(com.fenmevik.tv.dtv.DtvChannelInfo.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void getChannelStats(com.fenmevik.tv.dtv.DtvChannelsStats chStats) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getChannelStats, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().getChannelStats(chStats);
            return;
          }
          _reply.readException();
          if ((0!=_reply.readInt())) {
            chStats.readFromParcel(_reply);
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void getCurrentAudioInfo(com.fenmevik.tv.dtv.DtvAudioInfo dtvAudioInfo) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getCurrentAudioInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().getCurrentAudioInfo(dtvAudioInfo);
            return;
          }
          _reply.readException();
          if ((0!=_reply.readInt())) {
            dtvAudioInfo.readFromParcel(_reply);
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public int getCurrentAudioPath() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getCurrentAudioPath, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getCurrentAudioPath();
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int getCurrentAudioStreamType() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getCurrentAudioStreamType, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getCurrentAudioStreamType();
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int getCurrentChannelNumber() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getCurrentChannelNumber, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getCurrentChannelNumber();
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int getCurrentVideoStreamType() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getCurrentVideoStreamType, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getCurrentVideoStreamType();
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public long getDtvCurrentTime() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        long _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getDtvCurrentTime, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getDtvCurrentTime();
          }
          _reply.readException();
          _result = _reply.readLong();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int getDtvStandardType() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getDtvStandardType, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getDtvStandardType();
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.util.List<com.fenmevik.tv.dtv.EpgEventInfo> getEventInfo(int channelNumber, long startTime, int maxEventInfoCount) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<com.fenmevik.tv.dtv.EpgEventInfo> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(channelNumber);
          _data.writeLong(startTime);
          _data.writeInt(maxEventInfoCount);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getEventInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getEventInfo(channelNumber, startTime, maxEventInfoCount);
          }
          _reply.readException();
          _result = _reply.createTypedArrayList(com.fenmevik.tv.dtv.EpgEventInfo.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.util.List<com.fenmevik.tv.dtv.EpgEventInfo> getEventInfoEx(int channelNumber, long startTime, int maxEventInfoCount) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<com.fenmevik.tv.dtv.EpgEventInfo> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(channelNumber);
          _data.writeLong(startTime);
          _data.writeInt(maxEventInfoCount);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getEventInfoEx, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getEventInfoEx(channelNumber, startTime, maxEventInfoCount);
          }
          _reply.readException();
          _result = _reply.createTypedArrayList(com.fenmevik.tv.dtv.EpgEventInfo.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.util.List<com.fenmevik.tv.dtv.DtvChannelInfo> getFavoriteChannelList(int favoriteChannelListID) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<com.fenmevik.tv.dtv.DtvChannelInfo> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(favoriteChannelListID);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getFavoriteChannelList, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getFavoriteChannelList(favoriteChannelListID);
          }
          _reply.readException();
          _result = _reply.createTypedArrayList(com.fenmevik.tv.dtv.DtvChannelInfo.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.util.List<com.fenmevik.tv.dtv.EpgEventInfo> getPFEventInfos(int pFEpgChannelNumber) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<com.fenmevik.tv.dtv.EpgEventInfo> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(pFEpgChannelNumber);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getPFEventInfos, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getPFEventInfos(pFEpgChannelNumber);
          }
          _reply.readException();
          _result = _reply.createTypedArrayList(com.fenmevik.tv.dtv.EpgEventInfo.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void getSubtitleInfo(com.fenmevik.tv.dtv.DtvSubtitleInfo subtitleInfo) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getSubtitleInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().getSubtitleInfo(subtitleInfo);
            return;
          }
          _reply.readException();
          if ((0!=_reply.readInt())) {
            subtitleInfo.readFromParcel(_reply);
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean isCurrentChannelAudioScrambled() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isCurrentChannelAudioScrambled, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isCurrentChannelAudioScrambled();
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean isCurrentChannelVideoScrambled() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isCurrentChannelVideoScrambled, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isCurrentChannelVideoScrambled();
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean isScanInProgress() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isScanInProgress, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isScanInProgress();
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int lockDigitalTuner(int timeout) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(timeout);
          boolean _status = mRemote.transact(Stub.TRANSACTION_lockDigitalTuner, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().lockDigitalTuner(timeout);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int moveChannel(int channelNumberFrom, int channelNumberTo) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(channelNumberFrom);
          _data.writeInt(channelNumberTo);
          boolean _status = mRemote.transact(Stub.TRANSACTION_moveChannel, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().moveChannel(channelNumberFrom, channelNumberTo);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int removeChannelFromFavoriteChannelList(int favoriteChannelListID, int channelNumber) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(favoriteChannelListID);
          _data.writeInt(channelNumber);
          boolean _status = mRemote.transact(Stub.TRANSACTION_removeChannelFromFavoriteChannelList, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().removeChannelFromFavoriteChannelList(favoriteChannelListID, channelNumber);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int removeChannelFromFavourites(int channelNumber) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(channelNumber);
          boolean _status = mRemote.transact(Stub.TRANSACTION_removeChannelFromFavourites, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().removeChannelFromFavourites(channelNumber);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String renameChannel(int channelNumber, java.lang.String channelName) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(channelNumber);
          _data.writeString(channelName);
          boolean _status = mRemote.transact(Stub.TRANSACTION_renameChannel, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().renameChannel(channelNumber, channelName);
          }
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int selectChannel(int channelNumber) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(channelNumber);
          boolean _status = mRemote.transact(Stub.TRANSACTION_selectChannel, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().selectChannel(channelNumber);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int setChannelList(java.lang.String cityname) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(cityname);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setChannelList, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().setChannelList(cityname);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int setCurrentAudioPath(int audioPath) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(audioPath);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setCurrentAudioPath, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().setCurrentAudioPath(audioPath);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int setDtvAudioLangByIndex(int whichLang) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(whichLang);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setDtvAudioLangByIndex, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().setDtvAudioLangByIndex(whichLang);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int setDtvStandardType(int standardType) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(standardType);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setDtvStandardType, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().setDtvStandardType(standardType);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int setDvbcExchangeData(int length, int[] exchangeData) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(length);
          _data.writeIntArray(exchangeData);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setDvbcExchangeData, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().setDvbcExchangeData(length, exchangeData);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int setEpgChannels(java.util.List<com.fenmevik.tv.dtv.DtvChannelInfo> channelList) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeTypedList(channelList);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setEpgChannels, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().setEpgChannels(channelList);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int setPFEpgChannel(int channelNumber) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(channelNumber);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setPFEpgChannel, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().setPFEpgChannel(channelNumber);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int setSkipChannel(int channelNumber, boolean isSkip) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(channelNumber);
          _data.writeInt(((isSkip)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setSkipChannel, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().setSkipChannel(channelNumber, isSkip);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int setSubtitleLang(int langIndex) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(langIndex);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setSubtitleLang, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().setSubtitleLang(langIndex);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int startScan(com.fenmevik.tv.dtv.DtvScanParameters scanParameters) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((scanParameters!=null)) {
            _data.writeInt(1);
            scanParameters.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_startScan, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().startScan(scanParameters);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int swapPreviousChannel() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_swapPreviousChannel, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().swapPreviousChannel();
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int unlockDigitalTuner(int requestId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(requestId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_unlockDigitalTuner, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().unlockDigitalTuner(requestId);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean updateChannelInfo(com.fenmevik.tv.dtv.DtvChannelInfo channelInfo) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((channelInfo!=null)) {
            _data.writeInt(1);
            channelInfo.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_updateChannelInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().updateChannelInfo(channelInfo);
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void registerObserver(com.fenmevik.tv.service.IDtvServiceObserver observer) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((observer!=null))?(observer.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerObserver, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().registerObserver(observer);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void unregisterObserver(com.fenmevik.tv.service.IDtvServiceObserver observer) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((observer!=null))?(observer.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterObserver, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().unregisterObserver(observer);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.fenmevik.tv.service.IDtvRemoteService sDefaultImpl;
    }
    static final int TRANSACTION_addChannelToFavoriteChannelList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_addChannelToFavourites = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_cancelScan = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_channelDown = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_channelUp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_cleanChannel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_createFavoriteChannelList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_deleteChannel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_deleteFavoriteChannelList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_getChannelCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_getChannelInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_getChannelList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_getChannelStats = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_getCurrentAudioInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_getCurrentAudioPath = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_getCurrentAudioStreamType = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_getCurrentChannelNumber = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
    static final int TRANSACTION_getCurrentVideoStreamType = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
    static final int TRANSACTION_getDtvCurrentTime = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
    static final int TRANSACTION_getDtvStandardType = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
    static final int TRANSACTION_getEventInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
    static final int TRANSACTION_getEventInfoEx = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
    static final int TRANSACTION_getFavoriteChannelList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
    static final int TRANSACTION_getPFEventInfos = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
    static final int TRANSACTION_getSubtitleInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
    static final int TRANSACTION_isCurrentChannelAudioScrambled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);
    static final int TRANSACTION_isCurrentChannelVideoScrambled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 26);
    static final int TRANSACTION_isScanInProgress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 27);
    static final int TRANSACTION_lockDigitalTuner = (android.os.IBinder.FIRST_CALL_TRANSACTION + 28);
    static final int TRANSACTION_moveChannel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 29);
    static final int TRANSACTION_removeChannelFromFavoriteChannelList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 30);
    static final int TRANSACTION_removeChannelFromFavourites = (android.os.IBinder.FIRST_CALL_TRANSACTION + 31);
    static final int TRANSACTION_renameChannel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 32);
    static final int TRANSACTION_selectChannel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 33);
    static final int TRANSACTION_setChannelList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 34);
    static final int TRANSACTION_setCurrentAudioPath = (android.os.IBinder.FIRST_CALL_TRANSACTION + 35);
    static final int TRANSACTION_setDtvAudioLangByIndex = (android.os.IBinder.FIRST_CALL_TRANSACTION + 36);
    static final int TRANSACTION_setDtvStandardType = (android.os.IBinder.FIRST_CALL_TRANSACTION + 37);
    static final int TRANSACTION_setDvbcExchangeData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 38);
    static final int TRANSACTION_setEpgChannels = (android.os.IBinder.FIRST_CALL_TRANSACTION + 39);
    static final int TRANSACTION_setPFEpgChannel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 40);
    static final int TRANSACTION_setSkipChannel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 41);
    static final int TRANSACTION_setSubtitleLang = (android.os.IBinder.FIRST_CALL_TRANSACTION + 42);
    static final int TRANSACTION_startScan = (android.os.IBinder.FIRST_CALL_TRANSACTION + 43);
    static final int TRANSACTION_swapPreviousChannel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 44);
    static final int TRANSACTION_unlockDigitalTuner = (android.os.IBinder.FIRST_CALL_TRANSACTION + 45);
    static final int TRANSACTION_updateChannelInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 46);
    static final int TRANSACTION_registerObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 47);
    static final int TRANSACTION_unregisterObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 48);
    public static boolean setDefaultImpl(com.fenmevik.tv.service.IDtvRemoteService impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.fenmevik.tv.service.IDtvRemoteService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public int addChannelToFavoriteChannelList(int favoriteChannelListID, int channelNumber) throws android.os.RemoteException;
  public int addChannelToFavourites(int channelNumber) throws android.os.RemoteException;
  public int cancelScan() throws android.os.RemoteException;
  public boolean channelDown(com.fenmevik.tv.common.ChannelFilter channelFilter) throws android.os.RemoteException;
  public boolean channelUp(com.fenmevik.tv.common.ChannelFilter channelFilter) throws android.os.RemoteException;
  public int cleanChannel() throws android.os.RemoteException;
  public int createFavoriteChannelList() throws android.os.RemoteException;
  public int deleteChannel(int channelNumber) throws android.os.RemoteException;
  public boolean deleteFavoriteChannelList(int listID) throws android.os.RemoteException;
  public int getChannelCount(com.fenmevik.tv.common.ChannelFilter channelFilter) throws android.os.RemoteException;
  public com.fenmevik.tv.dtv.DtvChannelInfo getChannelInfo(int channelNumber) throws android.os.RemoteException;
  public java.util.List<com.fenmevik.tv.dtv.DtvChannelInfo> getChannelList(com.fenmevik.tv.common.ChannelFilter channelFilter) throws android.os.RemoteException;
  public void getChannelStats(com.fenmevik.tv.dtv.DtvChannelsStats chStats) throws android.os.RemoteException;
  public void getCurrentAudioInfo(com.fenmevik.tv.dtv.DtvAudioInfo dtvAudioInfo) throws android.os.RemoteException;
  public int getCurrentAudioPath() throws android.os.RemoteException;
  public int getCurrentAudioStreamType() throws android.os.RemoteException;
  public int getCurrentChannelNumber() throws android.os.RemoteException;
  public int getCurrentVideoStreamType() throws android.os.RemoteException;
  public long getDtvCurrentTime() throws android.os.RemoteException;
  public int getDtvStandardType() throws android.os.RemoteException;
  public java.util.List<com.fenmevik.tv.dtv.EpgEventInfo> getEventInfo(int channelNumber, long startTime, int maxEventInfoCount) throws android.os.RemoteException;
  public java.util.List<com.fenmevik.tv.dtv.EpgEventInfo> getEventInfoEx(int channelNumber, long startTime, int maxEventInfoCount) throws android.os.RemoteException;
  public java.util.List<com.fenmevik.tv.dtv.DtvChannelInfo> getFavoriteChannelList(int favoriteChannelListID) throws android.os.RemoteException;
  public java.util.List<com.fenmevik.tv.dtv.EpgEventInfo> getPFEventInfos(int pFEpgChannelNumber) throws android.os.RemoteException;
  public void getSubtitleInfo(com.fenmevik.tv.dtv.DtvSubtitleInfo subtitleInfo) throws android.os.RemoteException;
  public boolean isCurrentChannelAudioScrambled() throws android.os.RemoteException;
  public boolean isCurrentChannelVideoScrambled() throws android.os.RemoteException;
  public boolean isScanInProgress() throws android.os.RemoteException;
  public int lockDigitalTuner(int timeout) throws android.os.RemoteException;
  public int moveChannel(int channelNumberFrom, int channelNumberTo) throws android.os.RemoteException;
  public int removeChannelFromFavoriteChannelList(int favoriteChannelListID, int channelNumber) throws android.os.RemoteException;
  public int removeChannelFromFavourites(int channelNumber) throws android.os.RemoteException;
  public java.lang.String renameChannel(int channelNumber, java.lang.String channelName) throws android.os.RemoteException;
  public int selectChannel(int channelNumber) throws android.os.RemoteException;
  public int setChannelList(java.lang.String cityname) throws android.os.RemoteException;
  public int setCurrentAudioPath(int audioPath) throws android.os.RemoteException;
  public int setDtvAudioLangByIndex(int whichLang) throws android.os.RemoteException;
  public int setDtvStandardType(int standardType) throws android.os.RemoteException;
  public int setDvbcExchangeData(int length, int[] exchangeData) throws android.os.RemoteException;
  public int setEpgChannels(java.util.List<com.fenmevik.tv.dtv.DtvChannelInfo> channelList) throws android.os.RemoteException;
  public int setPFEpgChannel(int channelNumber) throws android.os.RemoteException;
  public int setSkipChannel(int channelNumber, boolean isSkip) throws android.os.RemoteException;
  public int setSubtitleLang(int langIndex) throws android.os.RemoteException;
  public int startScan(com.fenmevik.tv.dtv.DtvScanParameters scanParameters) throws android.os.RemoteException;
  public int swapPreviousChannel() throws android.os.RemoteException;
  public int unlockDigitalTuner(int requestId) throws android.os.RemoteException;
  public boolean updateChannelInfo(com.fenmevik.tv.dtv.DtvChannelInfo channelInfo) throws android.os.RemoteException;
  public void registerObserver(com.fenmevik.tv.service.IDtvServiceObserver observer) throws android.os.RemoteException;
  public void unregisterObserver(com.fenmevik.tv.service.IDtvServiceObserver observer) throws android.os.RemoteException;
}
