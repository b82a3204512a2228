/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.fenmevik.tv.service;
public interface IResourceRemoteService extends android.os.IInterface
{
  /** Default implementation for IResourceRemoteService. */
  public static class Default implements com.fenmevik.tv.service.IResourceRemoteService
  {
    @Override public void acquire(int resource, int timeOut, java.lang.String tag, int tid, int priority, com.fenmevik.tv.service.IResourceServiceObserver observer) throws android.os.RemoteException
    {
    }
    @Override public void release(int resource, int tid, com.fenmevik.tv.service.IResourceServiceObserver observer) throws android.os.RemoteException
    {
    }
    @Override public boolean tryToAcquire(int resource, java.lang.String tag, int tid, com.fenmevik.tv.service.IResourceServiceObserver observer) throws android.os.RemoteException
    {
      return false;
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.fenmevik.tv.service.IResourceRemoteService
  {
    private static final java.lang.String DESCRIPTOR = "com.fenmevik.tv.service.IResourceRemoteService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.fenmevik.tv.service.IResourceRemoteService interface,
     * generating a proxy if needed.
     */
    public static com.fenmevik.tv.service.IResourceRemoteService asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.fenmevik.tv.service.IResourceRemoteService))) {
        return ((com.fenmevik.tv.service.IResourceRemoteService)iin);
      }
      return new com.fenmevik.tv.service.IResourceRemoteService.Stub.Proxy(obj);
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
        case TRANSACTION_acquire:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          java.lang.String _arg2;
          _arg2 = data.readString();
          int _arg3;
          _arg3 = data.readInt();
          int _arg4;
          _arg4 = data.readInt();
          com.fenmevik.tv.service.IResourceServiceObserver _arg5;
          _arg5 = com.fenmevik.tv.service.IResourceServiceObserver.Stub.asInterface(data.readStrongBinder());
          this.acquire(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_release:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          com.fenmevik.tv.service.IResourceServiceObserver _arg2;
          _arg2 = com.fenmevik.tv.service.IResourceServiceObserver.Stub.asInterface(data.readStrongBinder());
          this.release(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_tryToAcquire:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          com.fenmevik.tv.service.IResourceServiceObserver _arg3;
          _arg3 = com.fenmevik.tv.service.IResourceServiceObserver.Stub.asInterface(data.readStrongBinder());
          boolean _result = this.tryToAcquire(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.fenmevik.tv.service.IResourceRemoteService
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
      @Override public void acquire(int resource, int timeOut, java.lang.String tag, int tid, int priority, com.fenmevik.tv.service.IResourceServiceObserver observer) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(resource);
          _data.writeInt(timeOut);
          _data.writeString(tag);
          _data.writeInt(tid);
          _data.writeInt(priority);
          _data.writeStrongBinder((((observer!=null))?(observer.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_acquire, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().acquire(resource, timeOut, tag, tid, priority, observer);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void release(int resource, int tid, com.fenmevik.tv.service.IResourceServiceObserver observer) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(resource);
          _data.writeInt(tid);
          _data.writeStrongBinder((((observer!=null))?(observer.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_release, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().release(resource, tid, observer);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean tryToAcquire(int resource, java.lang.String tag, int tid, com.fenmevik.tv.service.IResourceServiceObserver observer) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(resource);
          _data.writeString(tag);
          _data.writeInt(tid);
          _data.writeStrongBinder((((observer!=null))?(observer.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_tryToAcquire, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().tryToAcquire(resource, tag, tid, observer);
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
      public static com.fenmevik.tv.service.IResourceRemoteService sDefaultImpl;
    }
    static final int TRANSACTION_acquire = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_release = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_tryToAcquire = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    public static boolean setDefaultImpl(com.fenmevik.tv.service.IResourceRemoteService impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.fenmevik.tv.service.IResourceRemoteService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void acquire(int resource, int timeOut, java.lang.String tag, int tid, int priority, com.fenmevik.tv.service.IResourceServiceObserver observer) throws android.os.RemoteException;
  public void release(int resource, int tid, com.fenmevik.tv.service.IResourceServiceObserver observer) throws android.os.RemoteException;
  public boolean tryToAcquire(int resource, java.lang.String tag, int tid, com.fenmevik.tv.service.IResourceServiceObserver observer) throws android.os.RemoteException;
}
