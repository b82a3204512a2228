/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.fenmevik.tv.service;
public interface IAtvServiceObserver extends android.os.IInterface
{
  /** Default implementation for IAtvServiceObserver. */
  public static class Default implements com.fenmevik.tv.service.IAtvServiceObserver
  {
    @Override public void notifyScanStarted() throws android.os.RemoteException
    {
    }
    @Override public void notifyScanProgress(com.fenmevik.tv.atv.AtvChannelInfo atvChannelInfo) throws android.os.RemoteException
    {
    }
    @Override public void notifyScanPercentageProgress(int percent, int channelsFound) throws android.os.RemoteException
    {
    }
    @Override public void notifyScanFrequency(int frequency) throws android.os.RemoteException
    {
    }
    @Override public void notifyScanCompleted() throws android.os.RemoteException
    {
    }
    @Override public void notifyScanCanceled() throws android.os.RemoteException
    {
    }
    @Override public void notifyScanError() throws android.os.RemoteException
    {
    }
    @Override public void notifyScanUserIntervention(int frequency, int channels, int data) throws android.os.RemoteException
    {
    }
    @Override public void notifyChannelSelect(int messageType, int messageData) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.fenmevik.tv.service.IAtvServiceObserver
  {
    private static final java.lang.String DESCRIPTOR = "com.fenmevik.tv.service.IAtvServiceObserver";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.fenmevik.tv.service.IAtvServiceObserver interface,
     * generating a proxy if needed.
     */
    public static com.fenmevik.tv.service.IAtvServiceObserver asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.fenmevik.tv.service.IAtvServiceObserver))) {
        return ((com.fenmevik.tv.service.IAtvServiceObserver)iin);
      }
      return new com.fenmevik.tv.service.IAtvServiceObserver.Stub.Proxy(obj);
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
        case TRANSACTION_notifyScanStarted:
        {
          data.enforceInterface(descriptor);
          this.notifyScanStarted();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_notifyScanProgress:
        {
          data.enforceInterface(descriptor);
          com.fenmevik.tv.atv.AtvChannelInfo _arg0;
          if ((0!=data.readInt())) {
            _arg0 = com.fenmevik.tv.atv.AtvChannelInfo.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.notifyScanProgress(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_notifyScanPercentageProgress:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          this.notifyScanPercentageProgress(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_notifyScanFrequency:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.notifyScanFrequency(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_notifyScanCompleted:
        {
          data.enforceInterface(descriptor);
          this.notifyScanCompleted();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_notifyScanCanceled:
        {
          data.enforceInterface(descriptor);
          this.notifyScanCanceled();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_notifyScanError:
        {
          data.enforceInterface(descriptor);
          this.notifyScanError();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_notifyScanUserIntervention:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          this.notifyScanUserIntervention(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_notifyChannelSelect:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          this.notifyChannelSelect(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.fenmevik.tv.service.IAtvServiceObserver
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
      @Override public void notifyScanStarted() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_notifyScanStarted, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().notifyScanStarted();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void notifyScanProgress(com.fenmevik.tv.atv.AtvChannelInfo atvChannelInfo) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((atvChannelInfo!=null)) {
            _data.writeInt(1);
            atvChannelInfo.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_notifyScanProgress, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().notifyScanProgress(atvChannelInfo);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void notifyScanPercentageProgress(int percent, int channelsFound) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(percent);
          _data.writeInt(channelsFound);
          boolean _status = mRemote.transact(Stub.TRANSACTION_notifyScanPercentageProgress, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().notifyScanPercentageProgress(percent, channelsFound);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void notifyScanFrequency(int frequency) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(frequency);
          boolean _status = mRemote.transact(Stub.TRANSACTION_notifyScanFrequency, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().notifyScanFrequency(frequency);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void notifyScanCompleted() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_notifyScanCompleted, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().notifyScanCompleted();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void notifyScanCanceled() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_notifyScanCanceled, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().notifyScanCanceled();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void notifyScanError() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_notifyScanError, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().notifyScanError();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void notifyScanUserIntervention(int frequency, int channels, int data) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(frequency);
          _data.writeInt(channels);
          _data.writeInt(data);
          boolean _status = mRemote.transact(Stub.TRANSACTION_notifyScanUserIntervention, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().notifyScanUserIntervention(frequency, channels, data);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void notifyChannelSelect(int messageType, int messageData) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(messageType);
          _data.writeInt(messageData);
          boolean _status = mRemote.transact(Stub.TRANSACTION_notifyChannelSelect, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().notifyChannelSelect(messageType, messageData);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.fenmevik.tv.service.IAtvServiceObserver sDefaultImpl;
    }
    static final int TRANSACTION_notifyScanStarted = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_notifyScanProgress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_notifyScanPercentageProgress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_notifyScanFrequency = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_notifyScanCompleted = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_notifyScanCanceled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_notifyScanError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_notifyScanUserIntervention = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_notifyChannelSelect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    public static boolean setDefaultImpl(com.fenmevik.tv.service.IAtvServiceObserver impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.fenmevik.tv.service.IAtvServiceObserver getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void notifyScanStarted() throws android.os.RemoteException;
  public void notifyScanProgress(com.fenmevik.tv.atv.AtvChannelInfo atvChannelInfo) throws android.os.RemoteException;
  public void notifyScanPercentageProgress(int percent, int channelsFound) throws android.os.RemoteException;
  public void notifyScanFrequency(int frequency) throws android.os.RemoteException;
  public void notifyScanCompleted() throws android.os.RemoteException;
  public void notifyScanCanceled() throws android.os.RemoteException;
  public void notifyScanError() throws android.os.RemoteException;
  public void notifyScanUserIntervention(int frequency, int channels, int data) throws android.os.RemoteException;
  public void notifyChannelSelect(int messageType, int messageData) throws android.os.RemoteException;
}
