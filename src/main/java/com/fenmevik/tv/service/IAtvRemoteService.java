/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.fenmevik.tv.service;
public interface IAtvRemoteService extends android.os.IInterface
{
  /** Default implementation for IAtvRemoteService. */
  public static class Default implements com.fenmevik.tv.service.IAtvRemoteService
  {
    @Override public int autoScan(com.fenmevik.tv.atv.AtvScanParameters scanParams) throws android.os.RemoteException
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
    @Override public int deleteChannel(int channelNumber) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public boolean enableAutoFineTune(int channelNumber, boolean autoFineTune) throws android.os.RemoteException
    {
      return false;
    }
    @Override public int getChannelCount(com.fenmevik.tv.common.ChannelFilter channelFilter) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public com.fenmevik.tv.atv.AtvChannelInfo getChannelInfo(int channelNumber) throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.util.List<com.fenmevik.tv.atv.AtvChannelInfo> getChannelList(com.fenmevik.tv.common.ChannelFilter channelFilter) throws android.os.RemoteException
    {
      return null;
    }
    @Override public int getCurrentChannelNumber() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public boolean isScanInProgress() throws android.os.RemoteException
    {
      return false;
    }
    @Override public int manualScan(com.fenmevik.tv.atv.AtvScanParameters scanParams) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int manualScanContinue(int reqInfo) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int moveChannel(int channelNumberFrom, int channelNumberTo) throws android.os.RemoteException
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
    @Override public int setFineTuneAdjust(int channelNumber, int normalizedFineTune) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int setFineTuneAdjustSave(int channelNumber, int normalizedFineTune) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int setSkipChannel(int channelNumber, boolean isSkip) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int swapPreviousChannel() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public boolean updateChannelInfo(com.fenmevik.tv.atv.AtvChannelInfo channelInfo) throws android.os.RemoteException
    {
      return false;
    }
    @Override public void registerObserver(com.fenmevik.tv.service.IAtvServiceObserver observer) throws android.os.RemoteException
    {
    }
    @Override public void unregisterObserver(com.fenmevik.tv.service.IAtvServiceObserver observer) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.fenmevik.tv.service.IAtvRemoteService
  {
    private static final java.lang.String DESCRIPTOR = "com.fenmevik.tv.service.IAtvRemoteService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.fenmevik.tv.service.IAtvRemoteService interface,
     * generating a proxy if needed.
     */
    public static com.fenmevik.tv.service.IAtvRemoteService asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.fenmevik.tv.service.IAtvRemoteService))) {
        return ((com.fenmevik.tv.service.IAtvRemoteService)iin);
      }
      return new com.fenmevik.tv.service.IAtvRemoteService.Stub.Proxy(obj);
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
        case TRANSACTION_autoScan:
        {
          data.enforceInterface(descriptor);
          com.fenmevik.tv.atv.AtvScanParameters _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.fenmevik.tv.atv.AtvScanParameters.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          int _result = this.autoScan(_arg0);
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
        case TRANSACTION_enableAutoFineTune:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          boolean _arg1;
          _arg1 = (0!=data.readInt());
          boolean _result = this.enableAutoFineTune(_arg0, _arg1);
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
          com.fenmevik.tv.atv.AtvChannelInfo _result = this.getChannelInfo(_arg0);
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
          java.util.List<com.fenmevik.tv.atv.AtvChannelInfo> _result = this.getChannelList(_arg0);
          reply.writeNoException();
          reply.writeTypedList(_result);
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
        case TRANSACTION_isScanInProgress:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isScanInProgress();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_manualScan:
        {
          data.enforceInterface(descriptor);
          com.fenmevik.tv.atv.AtvScanParameters _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.fenmevik.tv.atv.AtvScanParameters.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          int _result = this.manualScan(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_manualScanContinue:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _result = this.manualScanContinue(_arg0);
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
        case TRANSACTION_setFineTuneAdjust:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          int _result = this.setFineTuneAdjust(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_setFineTuneAdjustSave:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          int _result = this.setFineTuneAdjustSave(_arg0, _arg1);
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
        case TRANSACTION_swapPreviousChannel:
        {
          data.enforceInterface(descriptor);
          int _result = this.swapPreviousChannel();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_updateChannelInfo:
        {
          data.enforceInterface(descriptor);
          com.fenmevik.tv.atv.AtvChannelInfo _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.fenmevik.tv.atv.AtvChannelInfo.CREATOR.createFromParcel(data);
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
          com.fenmevik.tv.service.IAtvServiceObserver _arg0;
          _arg0 = com.fenmevik.tv.service.IAtvServiceObserver.Stub.asInterface(data.readStrongBinder());
          this.registerObserver(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterObserver:
        {
          data.enforceInterface(descriptor);
          com.fenmevik.tv.service.IAtvServiceObserver _arg0;
          _arg0 = com.fenmevik.tv.service.IAtvServiceObserver.Stub.asInterface(data.readStrongBinder());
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
    private static class Proxy implements com.fenmevik.tv.service.IAtvRemoteService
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
      @Override public int autoScan(com.fenmevik.tv.atv.AtvScanParameters scanParams) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((scanParams!=null)) {
            _data.writeInt(1);
            scanParams.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_autoScan, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().autoScan(scanParams);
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
      @Override public boolean enableAutoFineTune(int channelNumber, boolean autoFineTune) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(channelNumber);
          _data.writeInt(((autoFineTune)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_enableAutoFineTune, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().enableAutoFineTune(channelNumber, autoFineTune);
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
      @Override public com.fenmevik.tv.atv.AtvChannelInfo getChannelInfo(int channelNumber) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.fenmevik.tv.atv.AtvChannelInfo _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(channelNumber);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getChannelInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getChannelInfo(channelNumber);
          }
          _reply.readException();
          if ((0!=_reply.readInt())) {
            _result = com.fenmevik.tv.atv.AtvChannelInfo.CREATOR.createFromParcel(_reply);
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
      @Override public java.util.List<com.fenmevik.tv.atv.AtvChannelInfo> getChannelList(com.fenmevik.tv.common.ChannelFilter channelFilter) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<com.fenmevik.tv.atv.AtvChannelInfo> _result;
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
          _result = _reply.createTypedArrayList(com.fenmevik.tv.atv.AtvChannelInfo.CREATOR);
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
      @Override public int manualScan(com.fenmevik.tv.atv.AtvScanParameters scanParams) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((scanParams!=null)) {
            _data.writeInt(1);
            scanParams.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_manualScan, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().manualScan(scanParams);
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
      @Override public int manualScanContinue(int reqInfo) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(reqInfo);
          boolean _status = mRemote.transact(Stub.TRANSACTION_manualScanContinue, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().manualScanContinue(reqInfo);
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
      @Override public int setFineTuneAdjust(int channelNumber, int normalizedFineTune) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(channelNumber);
          _data.writeInt(normalizedFineTune);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setFineTuneAdjust, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().setFineTuneAdjust(channelNumber, normalizedFineTune);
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
      @Override public int setFineTuneAdjustSave(int channelNumber, int normalizedFineTune) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(channelNumber);
          _data.writeInt(normalizedFineTune);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setFineTuneAdjustSave, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().setFineTuneAdjustSave(channelNumber, normalizedFineTune);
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
      @Override public boolean updateChannelInfo(com.fenmevik.tv.atv.AtvChannelInfo channelInfo) throws android.os.RemoteException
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
      @Override public void registerObserver(com.fenmevik.tv.service.IAtvServiceObserver observer) throws android.os.RemoteException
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
      @Override public void unregisterObserver(com.fenmevik.tv.service.IAtvServiceObserver observer) throws android.os.RemoteException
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
      public static com.fenmevik.tv.service.IAtvRemoteService sDefaultImpl;
    }
    static final int TRANSACTION_autoScan = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_cancelScan = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_channelDown = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_channelUp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_cleanChannel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_deleteChannel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_enableAutoFineTune = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_getChannelCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_getChannelInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_getChannelList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_getCurrentChannelNumber = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_isScanInProgress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_manualScan = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_manualScanContinue = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_moveChannel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_renameChannel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_selectChannel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
    static final int TRANSACTION_setChannelList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
    static final int TRANSACTION_setFineTuneAdjust = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
    static final int TRANSACTION_setFineTuneAdjustSave = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
    static final int TRANSACTION_setSkipChannel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
    static final int TRANSACTION_swapPreviousChannel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
    static final int TRANSACTION_updateChannelInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
    static final int TRANSACTION_registerObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
    static final int TRANSACTION_unregisterObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
    public static boolean setDefaultImpl(com.fenmevik.tv.service.IAtvRemoteService impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.fenmevik.tv.service.IAtvRemoteService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public int autoScan(com.fenmevik.tv.atv.AtvScanParameters scanParams) throws android.os.RemoteException;
  public int cancelScan() throws android.os.RemoteException;
  public boolean channelDown(com.fenmevik.tv.common.ChannelFilter channelFilter) throws android.os.RemoteException;
  public boolean channelUp(com.fenmevik.tv.common.ChannelFilter channelFilter) throws android.os.RemoteException;
  public int cleanChannel() throws android.os.RemoteException;
  public int deleteChannel(int channelNumber) throws android.os.RemoteException;
  public boolean enableAutoFineTune(int channelNumber, boolean autoFineTune) throws android.os.RemoteException;
  public int getChannelCount(com.fenmevik.tv.common.ChannelFilter channelFilter) throws android.os.RemoteException;
  public com.fenmevik.tv.atv.AtvChannelInfo getChannelInfo(int channelNumber) throws android.os.RemoteException;
  public java.util.List<com.fenmevik.tv.atv.AtvChannelInfo> getChannelList(com.fenmevik.tv.common.ChannelFilter channelFilter) throws android.os.RemoteException;
  public int getCurrentChannelNumber() throws android.os.RemoteException;
  public boolean isScanInProgress() throws android.os.RemoteException;
  public int manualScan(com.fenmevik.tv.atv.AtvScanParameters scanParams) throws android.os.RemoteException;
  public int manualScanContinue(int reqInfo) throws android.os.RemoteException;
  public int moveChannel(int channelNumberFrom, int channelNumberTo) throws android.os.RemoteException;
  public java.lang.String renameChannel(int channelNumber, java.lang.String channelName) throws android.os.RemoteException;
  public int selectChannel(int channelNumber) throws android.os.RemoteException;
  public int setChannelList(java.lang.String cityname) throws android.os.RemoteException;
  public int setFineTuneAdjust(int channelNumber, int normalizedFineTune) throws android.os.RemoteException;
  public int setFineTuneAdjustSave(int channelNumber, int normalizedFineTune) throws android.os.RemoteException;
  public int setSkipChannel(int channelNumber, boolean isSkip) throws android.os.RemoteException;
  public int swapPreviousChannel() throws android.os.RemoteException;
  public boolean updateChannelInfo(com.fenmevik.tv.atv.AtvChannelInfo channelInfo) throws android.os.RemoteException;
  public void registerObserver(com.fenmevik.tv.service.IAtvServiceObserver observer) throws android.os.RemoteException;
  public void unregisterObserver(com.fenmevik.tv.service.IAtvServiceObserver observer) throws android.os.RemoteException;
}
