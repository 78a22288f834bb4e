/*
 * Binder plumbing for a scan-result callback. The Stub registers itself under its descriptor.
 * asInterface hands back that local object when the binder lives in the same process, or else
 * wraps the binder in a Proxy that only keeps it for asBinder. onTransact unpacks an int and a
 * Device list from the parcel, passes them to the abstract onScanResult and writes the list back
 * into the reply.
 */
package com.huawei.wearengine.device;

public interface ScanCallback extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.huawei.wearengine.device.ScanCallback
  {
    private static final java.lang.String DESCRIPTOR = "com.huawei.wearengine.device.ScanCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Attaching under DESCRIPTOR is what lets queryLocalInterface in asInterface find this
      // object, so no Proxy is built for it.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.huawei.wearengine.device.ScanCallback interface,
     * generating a proxy if needed.
     */
    public static com.huawei.wearengine.device.ScanCallback asInterface(android.os.IBinder obj)
    {
      // A null binder yields null rather than a Proxy.
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.huawei.wearengine.device.ScanCallback))) {
        return ((com.huawei.wearengine.device.ScanCallback)iin);
      }
      com.huawei.wearengine.device.ScanCallback.Stub.Proxy proxy = new com.huawei.wearengine.device.ScanCallback.Stub.Proxy();
      proxy.mRemote = obj;
      return proxy;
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
        case TRANSACTION_onScanResult:
        {
          // The caller's interface token must equal DESCRIPTOR; on a mismatch the parcel call
          // throws and onScanResult is never reached.
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.util.List<com.huawei.wearengine.device.Device> _arg1;
          _arg1 = data.createTypedArrayList(com.huawei.wearengine.device.Device.CREATOR);
          this.onScanResult(_arg0, _arg1);
          reply.writeNoException();
          // The same list object passed to onScanResult is written back, so changes the
          // implementation makes to it reach the caller.
          reply.writeTypedList(_arg1);
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Handles a scan result received over the binder.
     * @param code the int sent with the result.
     * @param devices device list.
     */
    public abstract void onScanResult(int code, java.util.List<com.huawei.wearengine.device.Device> devices);
    public static final class Proxy implements com.huawei.wearengine.device.ScanCallback
    {
      public android.os.IBinder mRemote;
      @Override public final android.os.IBinder asBinder()
      {
        return mRemote;
      }
    }
    /**
     * Offset 0 from FIRST_CALL_TRANSACTION; the sending side must use this same code to land in
     * the onScanResult case.
     */
    static final int TRANSACTION_onScanResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
  }
}
