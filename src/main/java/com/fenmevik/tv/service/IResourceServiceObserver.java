/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.fenmevik.tv.service;
public interface IResourceServiceObserver extends android.os.IInterface
{
  /** Default implementation for IResourceServiceObserver. */
  public static class Default implements com.fenmevik.tv.service.IResourceServiceObserver
  {
    @Override public void acquired(int resource) throws android.os.RemoteException
    {
    }
    @Override public void failed(int resource) throws android.os.RemoteException
    {
    }
    @Override public void timeout(int resource) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.fenmevik.tv.service.IResourceServiceObserver
  {
    private static final java.lang.String DESCRIPTOR = "com.fenmevik.tv.service.IResourceServiceObserver";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.fenmevik.tv.service.IResourceServiceObserver interface,
     * generating a proxy if needed.
     */
    public static com.fenmevik.tv.service.IResourceServiceObserver asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.fenmevik.tv.service.IResourceServiceObserver))) {
        return ((com.fenmevik.tv.service.IResourceServiceObserver)iin);
      }
      return new com.fenmevik.tv.service.IResourceServiceObserver.Stub.Proxy(obj);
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
        case TRANSACTION_acquired:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.acquired(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_failed:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.failed(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_timeout:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.timeout(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.fenmevik.tv.service.IResourceServiceObserver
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
      @Override public void acquired(int resource) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(resource);
          boolean _status = mRemote.transact(Stub.TRANSACTION_acquired, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().acquired(resource);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void failed(int resource) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(resource);
          boolean _status = mRemote.transact(Stub.TRANSACTION_failed, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().failed(resource);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void timeout(int resource) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(resource);
          boolean _status = mRemote.transact(Stub.TRANSACTION_timeout, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().timeout(resource);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.fenmevik.tv.service.IResourceServiceObserver sDefaultImpl;
    }
    static final int TRANSACTION_acquired = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_failed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_timeout = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    public static boolean setDefaultImpl(com.fenmevik.tv.service.IResourceServiceObserver impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.fenmevik.tv.service.IResourceServiceObserver getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void acquired(int resource) throws android.os.RemoteException;
  public void failed(int resource) throws android.os.RemoteException;
  public void timeout(int resource) throws android.os.RemoteException;
}
