/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.fenmevik.tv.service;
public interface ISystemRemoteService extends android.os.IInterface
{
  /** Default implementation for ISystemRemoteService. */
  public static class Default implements com.fenmevik.tv.service.ISystemRemoteService
  {
    @Override public boolean getExternalControlStatus() throws android.os.RemoteException
    {
      return false;
    }
    @Override public int getLeftTimeToSleepMode() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public java.lang.String getPeripheralDeviceVersion(int deviceType) throws android.os.RemoteException
    {
      return null;
    }
    @Override public boolean initExternalControl() throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean isSleepTimerModeEnabled() throws android.os.RemoteException
    {
      return false;
    }
    @Override public int loadMemcMode(boolean isCustomSource) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public int oemCommandInterface(java.lang.String command, java.lang.String[] response) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public boolean saveMemcMode(int mode) throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean setScreenShutdownState(boolean screenOff, boolean audioOff, int powerFlag) throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean setSleepTimerMode(boolean enabled, int waitTimeInSec) throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean turnOffExternalControl() throws android.os.RemoteException
    {
      return false;
    }
    @Override public void updateBacklightDriver() throws android.os.RemoteException
    {
    }
    @Override public void updateFrc() throws android.os.RemoteException
    {
    }
    @Override public boolean upgradePeripheralDevice(java.lang.String path, int deviceType, java.lang.String selector) throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean writeToExternalControl(int action, byte[] data, int length) throws android.os.RemoteException
    {
      return false;
    }
    @Override public void registerObserver(com.fenmevik.tv.service.ISystemServiceObserver observer) throws android.os.RemoteException
    {
    }
    @Override public void unregisterObserver(com.fenmevik.tv.service.ISystemServiceObserver observer) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.fenmevik.tv.service.ISystemRemoteService
  {
    private static final java.lang.String DESCRIPTOR = "com.fenmevik.tv.service.ISystemRemoteService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.fenmevik.tv.service.ISystemRemoteService interface,
     * generating a proxy if needed.
     */
    public static com.fenmevik.tv.service.ISystemRemoteService asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.fenmevik.tv.service.ISystemRemoteService))) {
        return ((com.fenmevik.tv.service.ISystemRemoteService)iin);
      }
      return new com.fenmevik.tv.service.ISystemRemoteService.Stub.Proxy(obj);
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
        case TRANSACTION_getExternalControlStatus:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.getExternalControlStatus();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_getLeftTimeToSleepMode:
        {
          data.enforceInterface(descriptor);
          int _result = this.getLeftTimeToSleepMode();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getPeripheralDeviceVersion:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _result = this.getPeripheralDeviceVersion(_arg0);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_initExternalControl:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.initExternalControl();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_isSleepTimerModeEnabled:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isSleepTimerModeEnabled();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_loadMemcMode:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          int _result = this.loadMemcMode(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_oemCommandInterface:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String[] _arg1;
          int _arg1_length = data.readInt();
          if ((_arg1_length<0)) {
            _arg1 = null;
          }
          else {
            _arg1 = new java.lang.String[_arg1_length];
          }
          int _result = this.oemCommandInterface(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          reply.writeStringArray(_arg1);
          return true;
        }
        case TRANSACTION_saveMemcMode:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          boolean _result = this.saveMemcMode(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_setScreenShutdownState:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          boolean _arg1;
          _arg1 = (0!=data.readInt());
          int _arg2;
          _arg2 = data.readInt();
          boolean _result = this.setScreenShutdownState(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_setSleepTimerMode:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          int _arg1;
          _arg1 = data.readInt();
          boolean _result = this.setSleepTimerMode(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_turnOffExternalControl:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.turnOffExternalControl();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_updateBacklightDriver:
        {
          data.enforceInterface(descriptor);
          this.updateBacklightDriver();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_updateFrc:
        {
          data.enforceInterface(descriptor);
          this.updateFrc();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_upgradePeripheralDevice:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          java.lang.String _arg2;
          _arg2 = data.readString();
          boolean _result = this.upgradePeripheralDevice(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_writeToExternalControl:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          byte[] _arg1;
          _arg1 = data.createByteArray();
          int _arg2;
          _arg2 = data.readInt();
          boolean _result = this.writeToExternalControl(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_registerObserver:
        {
          data.enforceInterface(descriptor);
          com.fenmevik.tv.service.ISystemServiceObserver _arg0;
          _arg0 = com.fenmevik.tv.service.ISystemServiceObserver.Stub.asInterface(data.readStrongBinder());
          this.registerObserver(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterObserver:
        {
          data.enforceInterface(descriptor);
          com.fenmevik.tv.service.ISystemServiceObserver _arg0;
          _arg0 = com.fenmevik.tv.service.ISystemServiceObserver.Stub.asInterface(data.readStrongBinder());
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
    private static class Proxy implements com.fenmevik.tv.service.ISystemRemoteService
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
      @Override public boolean getExternalControlStatus() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getExternalControlStatus, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getExternalControlStatus();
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
      @Override public int getLeftTimeToSleepMode() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getLeftTimeToSleepMode, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getLeftTimeToSleepMode();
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
      @Override public java.lang.String getPeripheralDeviceVersion(int deviceType) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(deviceType);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getPeripheralDeviceVersion, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getPeripheralDeviceVersion(deviceType);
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
      @Override public boolean initExternalControl() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_initExternalControl, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().initExternalControl();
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
      @Override public boolean isSleepTimerModeEnabled() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isSleepTimerModeEnabled, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isSleepTimerModeEnabled();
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
      @Override public int loadMemcMode(boolean isCustomSource) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((isCustomSource)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_loadMemcMode, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().loadMemcMode(isCustomSource);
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
      @Override public int oemCommandInterface(java.lang.String command, java.lang.String[] response) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(command);
          if ((response==null)) {
            _data.writeInt(-1);
          }
          else {
            _data.writeInt(response.length);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_oemCommandInterface, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().oemCommandInterface(command, response);
          }
          _reply.readException();
          _result = _reply.readInt();
          _reply.readStringArray(response);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean saveMemcMode(int mode) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(mode);
          boolean _status = mRemote.transact(Stub.TRANSACTION_saveMemcMode, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().saveMemcMode(mode);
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
      @Override public boolean setScreenShutdownState(boolean screenOff, boolean audioOff, int powerFlag) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((screenOff)?(1):(0)));
          _data.writeInt(((audioOff)?(1):(0)));
          _data.writeInt(powerFlag);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setScreenShutdownState, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().setScreenShutdownState(screenOff, audioOff, powerFlag);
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
      @Override public boolean setSleepTimerMode(boolean enabled, int waitTimeInSec) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((enabled)?(1):(0)));
          _data.writeInt(waitTimeInSec);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setSleepTimerMode, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().setSleepTimerMode(enabled, waitTimeInSec);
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
      @Override public boolean turnOffExternalControl() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_turnOffExternalControl, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().turnOffExternalControl();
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
      @Override public void updateBacklightDriver() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_updateBacklightDriver, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().updateBacklightDriver();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void updateFrc() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_updateFrc, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().updateFrc();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean upgradePeripheralDevice(java.lang.String path, int deviceType, java.lang.String selector) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(path);
          _data.writeInt(deviceType);
          _data.writeString(selector);
          boolean _status = mRemote.transact(Stub.TRANSACTION_upgradePeripheralDevice, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().upgradePeripheralDevice(path, deviceType, selector);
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
      @Override public boolean writeToExternalControl(int action, byte[] data, int length) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(action);
          _data.writeByteArray(data);
          _data.writeInt(length);
          boolean _status = mRemote.transact(Stub.TRANSACTION_writeToExternalControl, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().writeToExternalControl(action, data, length);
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
      @Override public void registerObserver(com.fenmevik.tv.service.ISystemServiceObserver observer) throws android.os.RemoteException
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
      @Override public void unregisterObserver(com.fenmevik.tv.service.ISystemServiceObserver observer) throws android.os.RemoteException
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
      public static com.fenmevik.tv.service.ISystemRemoteService sDefaultImpl;
    }
    static final int TRANSACTION_getExternalControlStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getLeftTimeToSleepMode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getPeripheralDeviceVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_initExternalControl = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_isSleepTimerModeEnabled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_loadMemcMode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_oemCommandInterface = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_saveMemcMode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_setScreenShutdownState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_setSleepTimerMode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_turnOffExternalControl = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_updateBacklightDriver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_updateFrc = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_upgradePeripheralDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_writeToExternalControl = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_registerObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_unregisterObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
    public static boolean setDefaultImpl(com.fenmevik.tv.service.ISystemRemoteService impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.fenmevik.tv.service.ISystemRemoteService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public boolean getExternalControlStatus() throws android.os.RemoteException;
  public int getLeftTimeToSleepMode() throws android.os.RemoteException;
  public java.lang.String getPeripheralDeviceVersion(int deviceType) throws android.os.RemoteException;
  public boolean initExternalControl() throws android.os.RemoteException;
  public boolean isSleepTimerModeEnabled() throws android.os.RemoteException;
  public int loadMemcMode(boolean isCustomSource) throws android.os.RemoteException;
  public int oemCommandInterface(java.lang.String command, java.lang.String[] response) throws android.os.RemoteException;
  public boolean saveMemcMode(int mode) throws android.os.RemoteException;
  public boolean setScreenShutdownState(boolean screenOff, boolean audioOff, int powerFlag) throws android.os.RemoteException;
  public boolean setSleepTimerMode(boolean enabled, int waitTimeInSec) throws android.os.RemoteException;
  public boolean turnOffExternalControl() throws android.os.RemoteException;
  public void updateBacklightDriver() throws android.os.RemoteException;
  public void updateFrc() throws android.os.RemoteException;
  public boolean upgradePeripheralDevice(java.lang.String path, int deviceType, java.lang.String selector) throws android.os.RemoteException;
  public boolean writeToExternalControl(int action, byte[] data, int length) throws android.os.RemoteException;
  public void registerObserver(com.fenmevik.tv.service.ISystemServiceObserver observer) throws android.os.RemoteException;
  public void unregisterObserver(com.fenmevik.tv.service.ISystemServiceObserver observer) throws android.os.RemoteException;
}
