/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.fenmevik.tv.service;
public interface IPictureRemoteService extends android.os.IInterface
{
  /** Default implementation for IPictureRemoteService. */
  public static class Default implements com.fenmevik.tv.service.IPictureRemoteService
  {
    @Override public boolean autoAdjustVga() throws android.os.RemoteException
    {
      return false;
    }
    @Override public int getDemoMode() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public boolean isImageFreezeEnabled() throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean setDemoMode(int mode) throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean setImageFreeze(boolean isFreeze) throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean takeScreenShot(java.lang.String sFileStorePath, boolean bAnimation, boolean bGraphic) throws android.os.RemoteException
    {
      return false;
    }
    @Override public void registerObserver(com.fenmevik.tv.service.IPictureServiceObserver observer) throws android.os.RemoteException
    {
    }
    @Override public void unregisterObserver(com.fenmevik.tv.service.IPictureServiceObserver observer) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.fenmevik.tv.service.IPictureRemoteService
  {
    private static final java.lang.String DESCRIPTOR = "com.fenmevik.tv.service.IPictureRemoteService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.fenmevik.tv.service.IPictureRemoteService interface,
     * generating a proxy if needed.
     */
    public static com.fenmevik.tv.service.IPictureRemoteService asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.fenmevik.tv.service.IPictureRemoteService))) {
        return ((com.fenmevik.tv.service.IPictureRemoteService)iin);
      }
      return new com.fenmevik.tv.service.IPictureRemoteService.Stub.Proxy(obj);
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
        case TRANSACTION_autoAdjustVga:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.autoAdjustVga();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_getDemoMode:
        {
          data.enforceInterface(descriptor);
          int _result = this.getDemoMode();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_isImageFreezeEnabled:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isImageFreezeEnabled();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_setDemoMode:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          boolean _result = this.setDemoMode(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_setImageFreeze:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          boolean _result = this.setImageFreeze(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_takeScreenShot:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          boolean _arg1;
          _arg1 = (0!=data.readInt());
          boolean _arg2;
          _arg2 = (0!=data.readInt());
          boolean _result = this.takeScreenShot(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_registerObserver:
        {
          data.enforceInterface(descriptor);
          com.fenmevik.tv.service.IPictureServiceObserver _arg0;
          _arg0 = com.fenmevik.tv.service.IPictureServiceObserver.Stub.asInterface(data.readStrongBinder());
          this.registerObserver(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterObserver:
        {
          data.enforceInterface(descriptor);
          com.fenmevik.tv.service.IPictureServiceObserver _arg0;
          _arg0 = com.fenmevik.tv.service.IPictureServiceObserver.Stub.asInterface(data.readStrongBinder());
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
    private static class Proxy implements com.fenmevik.tv.service.IPictureRemoteService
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
      @Override public boolean autoAdjustVga() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_autoAdjustVga, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().autoAdjustVga();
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
      @Override public int getDemoMode() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getDemoMode, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getDemoMode();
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
      @Override public boolean isImageFreezeEnabled() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isImageFreezeEnabled, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isImageFreezeEnabled();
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
      @Override public boolean setDemoMode(int mode) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(mode);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setDemoMode, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().setDemoMode(mode);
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
      @Override public boolean setImageFreeze(boolean isFreeze) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((isFreeze)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setImageFreeze, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().setImageFreeze(isFreeze);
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
      @Override public boolean takeScreenShot(java.lang.String sFileStorePath, boolean bAnimation, boolean bGraphic) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sFileStorePath);
          _data.writeInt(((bAnimation)?(1):(0)));
          _data.writeInt(((bGraphic)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_takeScreenShot, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().takeScreenShot(sFileStorePath, bAnimation, bGraphic);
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
      @Override public void registerObserver(com.fenmevik.tv.service.IPictureServiceObserver observer) throws android.os.RemoteException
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
      @Override public void unregisterObserver(com.fenmevik.tv.service.IPictureServiceObserver observer) throws android.os.RemoteException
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
      public static com.fenmevik.tv.service.IPictureRemoteService sDefaultImpl;
    }
    static final int TRANSACTION_autoAdjustVga = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getDemoMode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_isImageFreezeEnabled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_setDemoMode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_setImageFreeze = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_takeScreenShot = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_registerObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_unregisterObserver = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    public static boolean setDefaultImpl(com.fenmevik.tv.service.IPictureRemoteService impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.fenmevik.tv.service.IPictureRemoteService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public boolean autoAdjustVga() throws android.os.RemoteException;
  public int getDemoMode() throws android.os.RemoteException;
  public boolean isImageFreezeEnabled() throws android.os.RemoteException;
  public boolean setDemoMode(int mode) throws android.os.RemoteException;
  public boolean setImageFreeze(boolean isFreeze) throws android.os.RemoteException;
  public boolean takeScreenShot(java.lang.String sFileStorePath, boolean bAnimation, boolean bGraphic) throws android.os.RemoteException;
  public void registerObserver(com.fenmevik.tv.service.IPictureServiceObserver observer) throws android.os.RemoteException;
  public void unregisterObserver(com.fenmevik.tv.service.IPictureServiceObserver observer) throws android.os.RemoteException;
}
