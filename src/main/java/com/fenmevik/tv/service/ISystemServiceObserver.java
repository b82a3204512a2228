/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.fenmevik.tv.service;
public interface ISystemServiceObserver extends android.os.IInterface
{
  /** Default implementation for ISystemServiceObserver. */
  public static class Default implements com.fenmevik.tv.service.ISystemServiceObserver
  {
    @Override public void onSleepTimerExpirationWarning() throws android.os.RemoteException
    {
    }
    @Override public void onReadFromExternalControl(int action, com.fenmevik.tv.common.ConfigValue value) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.fenmevik.tv.service.ISystemServiceObserver
  {
    private static final java.lang.String DESCRIPTOR = "com.fenmevik.tv.service.ISystemServiceObserver";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.fenmevik.tv.service.ISystemServiceObserver interface,
     * generating a proxy if needed.
     */
    public static com.fenmevik.tv.service.ISystemServiceObserver asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.fenmevik.tv.service.ISystemServiceObserver))) {
        return ((com.fenmevik.tv.service.ISystemServiceObserver)iin);
      }
      return new com.fenmevik.tv.service.ISystemServiceObserver.Stub.Proxy(obj);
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
        case TRANSACTION_onSleepTimerExpirationWarning:
        {
          data.enforceInterface(descriptor);
          this.onSleepTimerExpirationWarning();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onReadFromExternalControl:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          com.fenmevik.tv.common.ConfigValue _arg1;
          if ((0!=data.readInt())) {
            _arg1 = com.fenmevik.tv.common.ConfigValue.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          this.onReadFromExternalControl(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.fenmevik.tv.service.ISystemServiceObserver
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
      @Override public void onSleepTimerExpirationWarning() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSleepTimerExpirationWarning, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSleepTimerExpirationWarning();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onReadFromExternalControl(int action, com.fenmevik.tv.common.ConfigValue value) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(action);
          if ((value!=null)) {
            _data.writeInt(1);
            value.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onReadFromExternalControl, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onReadFromExternalControl(action, value);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.fenmevik.tv.service.ISystemServiceObserver sDefaultImpl;
    }
    static final int TRANSACTION_onSleepTimerExpirationWarning = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onReadFromExternalControl = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    public static boolean setDefaultImpl(com.fenmevik.tv.service.ISystemServiceObserver impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.fenmevik.tv.service.ISystemServiceObserver getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onSleepTimerExpirationWarning() throws android.os.RemoteException;
  public void onReadFromExternalControl(int action, com.fenmevik.tv.common.ConfigValue value) throws android.os.RemoteException;
}
