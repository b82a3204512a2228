/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.fenmevik.tv.service;
public interface IConfigurationRemoteService extends android.os.IInterface
{
  /** Default implementation for IConfigurationRemoteService. */
  public static class Default implements com.fenmevik.tv.service.IConfigurationRemoteService
  {
    @Override public boolean checkAllConfigOptionsLoaded() throws android.os.RemoteException
    {
      return false;
    }
    @Override public com.fenmevik.tv.common.ConfigValue getConfig(int source, int configOption, int configType) throws android.os.RemoteException
    {
      return null;
    }
    @Override public boolean isFirstTimePowerOn() throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean isOtaUpgradeSucceed() throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean resetConfig(int resetType) throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean setConfig(int source, int configOption, com.fenmevik.tv.common.ConfigValue value) throws android.os.RemoteException
    {
      return false;
    }
    @Override public void registerObserver(com.fenmevik.tv.service.IConfigurationServiceObserver observer) throws android.os.RemoteException
    {
    }
    @Override public void unregisterObserver(com.fenmevik.tv.service.IConfigurationServiceObserver observer) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.fenmevik.tv.service.IConfigurationRemoteService
  {
    private static final java.lang.String DESCRIPTOR = "com.fenmevik.tv.service.IConfigurationRemoteService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.fenmevik.tv.service.IConfigurationRemoteService interface,
     * generating a proxy if needed.
     */
    public static com.fenmevik.tv.service.IConfigurationRemoteService asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.fenmevik.tv.service.IConfigurationRemoteService))) {
        return ((com.fenmevik.tv.service.IConfigurationRemoteService)iin);
      }
      return new com.fenmevik.tv.service.IConfigurationRemoteService.Stub.Proxy(obj);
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
        case TRANSACTION_checkAllConfigOptionsLoaded:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.checkAllConfigOptionsLoaded();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_getConfig:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          com.fenmevik.tv.common.ConfigValue _result = this.getConfig(_arg0, _arg1, _arg2);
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
        case TRANSACTION_isFirstTimePowerOn:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isFirstTimePowerOn();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_isOtaUpgradeSucceed:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isOtaUpgradeSucceed();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_resetConfig:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          boolean _result = this.resetConfig(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_setConfig:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          com.fenmevik.tv.common.ConfigValue _arg2;
          if ((0!=data.readInt())) {
            _arg2 = com.fenmevik.tv.common.ConfigValue.CREATOR.createFromParcel(data);
          }
          else {
            _arg2 = null;
          }
          boolean _result = this.setConfig(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_registerObserver:
        {
          data.enforceInterface(descriptor);
          com.fenmevik.tv.service.IConfigurationServiceObserver _arg0;
          _arg0 = com.fenmevik.tv.service.IConfigurationServiceObserver.Stub.asInterface(data.readStrongBinder());
          this.registerObserver(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterObserver:
        {
          data.enforceInterface(descriptor);
          com.fenmevik.tv.service.IConfigurationServiceObserver _arg0;
          _arg0 = com.fenmevik.tv.service.IConfigurationServiceObserver.Stub.asInterface(data.readStrongBinder());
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
    private static class Proxy implements com.fenmevik.tv.service.IConfigurationRemoteService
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
      @Override public boolean checkAllConfigOptionsLoaded() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_checkAllConfigOptionsLoaded, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().checkAllConfigOptionsLoaded();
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
      @Override public com.fenmevik.tv.common.ConfigValue getConfig(int source, int configOption, int configType) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.fenmevik.tv.common.ConfigValue _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(source);
          _data.writeInt(configOption);
          _data.writeInt(configType);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getConfig, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getConfig(source, configOption, configType);
          }
          _reply.readException();
          if ((0!=_reply.readInt())) {
            _result = com.fenmevik.tv.common.ConfigValue.CREATOR.createFromParcel(_reply);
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
      @Override public boolean isFirstTimePowerOn() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isFirstTimePowerOn, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isFirstTimePowerOn();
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
      @Override public boolean isOtaUpgradeSucceed() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isOtaUpgradeSucceed, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isOtaUpgradeSucceed();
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
      @Override public boolean resetConfig(int resetType) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(resetType);
          boolean _status = mRemote.transact(Stub.TRANSACTION_resetConfig, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().resetConfig(resetType);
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
      @Override public boolean setConfig(int source, int configOption, com.fenmevik.tv.common.ConfigValue value) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(source);
          _data.writeInt(configOption);
          if ((value!=null)) {
            _data.writeInt(1);
            value.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_setConfig, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().setConfig(source, configOption, value);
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
      @Override public void registerObserver(com.fenmevik.tv.service.IConfigurationServiceObserver observer) throws android.os.RemoteException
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
      @Override public void unregisterObserver(com.fenmevik.tv.service.IConfigurationServiceObserver observer) throws android.os.RemoteException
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
      public static com.fenmevik.tv.service.IConfigurationRemoteService sDefaultImpl;
    }
    static final int TRANSACTION_checkAllConfigOptionsLoaded = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getConfig = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_isFirstTimePowerOn = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_isOtaUpgradeSucceed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_resetConfig = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_setConfig = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_registerObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_unregisterObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    public static boolean setDefaultImpl(com.fenmevik.tv.service.IConfigurationRemoteService impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.fenmevik.tv.service.IConfigurationRemoteService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public boolean checkAllConfigOptionsLoaded() throws android.os.RemoteException;
  public com.fenmevik.tv.common.ConfigValue getConfig(int source, int configOption, int configType) throws android.os.RemoteException;
  public boolean isFirstTimePowerOn() throws android.os.RemoteException;
  public boolean isOtaUpgradeSucceed() throws android.os.RemoteException;
  public boolean resetConfig(int resetType) throws android.os.RemoteException;
  public boolean setConfig(int source, int configOption, com.fenmevik.tv.common.ConfigValue value) throws android.os.RemoteException;
  public void registerObserver(com.fenmevik.tv.service.IConfigurationServiceObserver observer) throws android.os.RemoteException;
  public void unregisterObserver(com.fenmevik.tv.service.IConfigurationServiceObserver observer) throws android.os.RemoteException;
}
