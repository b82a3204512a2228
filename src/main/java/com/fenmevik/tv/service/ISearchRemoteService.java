/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.fenmevik.tv.service;
public interface ISearchRemoteService extends android.os.IInterface
{
  /** Default implementation for ISearchRemoteService. */
  public static class Default implements com.fenmevik.tv.service.ISearchRemoteService
  {
    @Override public java.util.List<java.lang.String> getHotWordsList() throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.util.List<com.fenmevik.tv.common.ProgramInfo> getSearchProgramList(java.lang.String keyword) throws android.os.RemoteException
    {
      return null;
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.fenmevik.tv.service.ISearchRemoteService
  {
    private static final java.lang.String DESCRIPTOR = "com.fenmevik.tv.service.ISearchRemoteService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.fenmevik.tv.service.ISearchRemoteService interface,
     * generating a proxy if needed.
     */
    public static com.fenmevik.tv.service.ISearchRemoteService asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.fenmevik.tv.service.ISearchRemoteService))) {
        return ((com.fenmevik.tv.service.ISearchRemoteService)iin);
      }
      return new com.fenmevik.tv.service.ISearchRemoteService.Stub.Proxy(obj);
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
        case TRANSACTION_getHotWordsList:
        {
          data.enforceInterface(descriptor);
          java.util.List<java.lang.String> _result = this.getHotWordsList();
          reply.writeNoException();
          reply.writeStringList(_result);
          return true;
        }
        case TRANSACTION_getSearchProgramList:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.util.List<com.fenmevik.tv.common.ProgramInfo> _result = this.getSearchProgramList(_arg0);
          reply.writeNoException();
          reply.writeTypedList(_result);
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.fenmevik.tv.service.ISearchRemoteService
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
      @Override public java.util.List<java.lang.String> getHotWordsList() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<java.lang.String> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getHotWordsList, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getHotWordsList();
          }
          _reply.readException();
          _result = _reply.createStringArrayList();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.util.List<com.fenmevik.tv.common.ProgramInfo> getSearchProgramList(java.lang.String keyword) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<com.fenmevik.tv.common.ProgramInfo> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(keyword);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getSearchProgramList, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getSearchProgramList(keyword);
          }
          _reply.readException();
          _result = _reply.createTypedArrayList(com.fenmevik.tv.common.ProgramInfo.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      public static com.fenmevik.tv.service.ISearchRemoteService sDefaultImpl;
    }
    static final int TRANSACTION_getHotWordsList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getSearchProgramList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    public static boolean setDefaultImpl(com.fenmevik.tv.service.ISearchRemoteService impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.fenmevik.tv.service.ISearchRemoteService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public java.util.List<java.lang.String> getHotWordsList() throws android.os.RemoteException;
  public java.util.List<com.fenmevik.tv.common.ProgramInfo> getSearchProgramList(java.lang.String keyword) throws android.os.RemoteException;
}
