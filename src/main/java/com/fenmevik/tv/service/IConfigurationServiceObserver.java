/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.fenmevik.tv.service;
public interface IConfigurationServiceObserver extends android.os.IInterface
{
  /** Default implementation for IConfigurationServiceObserver. */
  public static class Default implements com.fenmevik.tv.service.IConfigurationServiceObserver
  {
    @Override public void notifyConfigOptionsLoaded() throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.fenmevik.tv.service.IConfigurationServiceObserver
  {
    private static final java.lang.String DESCRIPTOR = "com.fenmevik.tv.service.IConfigurationServiceObserver";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.fenmevik.tv.service.IConfigurationServiceObserver interface,
     * generating a proxy if needed.
     */
    public static com.fenmevik.tv.service.IConfigurationServiceObserver asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.fenmevik.tv.service.IConfigurationServiceObserver))) {
        return ((com.fenmevik.tv.service.IConfigurationServiceObserver)iin);
      }
      return new com.fenmevik.tv.service.IConfigurationServiceObserver.Stub.Proxy(obj);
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
        case TRANSACTION_notifyConfigOptionsLoaded:
        {
          data.enforceInterface(descriptor);
          this.notifyConfigOptionsLoaded();
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.fenmevik.tv.service.IConfigurationServiceObserver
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
      @Override public void notifyConfigOptionsLoaded() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_notifyConfigOptionsLoaded, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().notifyConfigOptionsLoaded();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.fenmevik.tv.service.IConfigurationServiceObserver sDefaultImpl;
    }
    static final int TRANSACTION_notifyConfigOptionsLoaded = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    public static boolean setDefaultImpl(com.fenmevik.tv.service.IConfigurationServiceObserver impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.fenmevik.tv.service.IConfigurationServiceObserver getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void notifyConfigOptionsLoaded() throws android.os.RemoteException;
}
