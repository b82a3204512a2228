/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.fenmevik.tv.service;
public interface ISourceServiceObserver extends android.os.IInterface
{
  /** Default implementation for ISourceServiceObserver. */
  public static class Default implements com.fenmevik.tv.service.ISourceServiceObserver
  {
    @Override public void onCurrentInputSourceChanged(int inputSource) throws android.os.RemoteException
    {
    }
    @Override public void onCurrentInputSourceStatusChanged(int inputSource, int status) throws android.os.RemoteException
    {
    }
    @Override public void onInputSourceSignalDetected(int inputSource, boolean isConnected) throws android.os.RemoteException
    {
    }
    @Override public void onPIPSourceStatusChanged(int status) throws android.os.RemoteException
    {
    }
    @Override public void onPipWindowStateChanged(int pipWindowState) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.fenmevik.tv.service.ISourceServiceObserver
  {
    private static final java.lang.String DESCRIPTOR = "com.fenmevik.tv.service.ISourceServiceObserver";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.fenmevik.tv.service.ISourceServiceObserver interface,
     * generating a proxy if needed.
     */
    public static com.fenmevik.tv.service.ISourceServiceObserver asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.fenmevik.tv.service.ISourceServiceObserver))) {
        return ((com.fenmevik.tv.service.ISourceServiceObserver)iin);
      }
      return new com.fenmevik.tv.service.ISourceServiceObserver.Stub.Proxy(obj);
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
        case TRANSACTION_onCurrentInputSourceChanged:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.onCurrentInputSourceChanged(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onCurrentInputSourceStatusChanged:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          this.onCurrentInputSourceStatusChanged(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onInputSourceSignalDetected:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          boolean _arg1;
          _arg1 = (0!=data.readInt());
          this.onInputSourceSignalDetected(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onPIPSourceStatusChanged:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.onPIPSourceStatusChanged(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onPipWindowStateChanged:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.onPipWindowStateChanged(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.fenmevik.tv.service.ISourceServiceObserver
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
      @Override public void onCurrentInputSourceChanged(int inputSource) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(inputSource);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onCurrentInputSourceChanged, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onCurrentInputSourceChanged(inputSource);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onCurrentInputSourceStatusChanged(int inputSource, int status) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(inputSource);
          _data.writeInt(status);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onCurrentInputSourceStatusChanged, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onCurrentInputSourceStatusChanged(inputSource, status);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onInputSourceSignalDetected(int inputSource, boolean isConnected) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(inputSource);
          _data.writeInt(((isConnected)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_onInputSourceSignalDetected, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onInputSourceSignalDetected(inputSource, isConnected);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onPIPSourceStatusChanged(int status) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(status);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onPIPSourceStatusChanged, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onPIPSourceStatusChanged(status);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onPipWindowStateChanged(int pipWindowState) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(pipWindowState);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onPipWindowStateChanged, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onPipWindowStateChanged(pipWindowState);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.fenmevik.tv.service.ISourceServiceObserver sDefaultImpl;
    }
    static final int TRANSACTION_onCurrentInputSourceChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onCurrentInputSourceStatusChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onInputSourceSignalDetected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onPIPSourceStatusChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_onPipWindowStateChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    public static boolean setDefaultImpl(com.fenmevik.tv.service.ISourceServiceObserver impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.fenmevik.tv.service.ISourceServiceObserver getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onCurrentInputSourceChanged(int inputSource) throws android.os.RemoteException;
  public void onCurrentInputSourceStatusChanged(int inputSource, int status) throws android.os.RemoteException;
  public void onInputSourceSignalDetected(int inputSource, boolean isConnected) throws android.os.RemoteException;
  public void onPIPSourceStatusChanged(int status) throws android.os.RemoteException;
  public void onPipWindowStateChanged(int pipWindowState) throws android.os.RemoteException;
}
