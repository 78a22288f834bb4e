/*
 * Implements the wearable peer-to-peer client: each public operation wraps its work in a Callable
 * that is passed to Tasks.a. Each Callable validates its arguments, checks that the device is
 * connected, calls a(), and requires b.a("p2p_base") before sending anything. Requests are built
 * as P2pMessage objects by createCmdMessage or createCertifiedMessage and passed through
 * JsonUtil.a to c.a with a device uuid. Replies are read back as a Response, and a failed one is
 * thrown as a WearKitException. Two pieces of mutable state link the calls: fileMessageIds links a
 * sent file's name to the request id that cancelFileTransfer needs later, and registeredUuids
 * records the devices that unregisterReceiver must contact. dispatchIncoming routes incoming
 * traffic to a Receiver, either as a text Message or as a file handed to c.a with a destination
 * inside the app's WearKit folder.
 */
package com.hihonor.mcs.fitness.wear.p2p;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.calvotro.daysmatter.TaggedExceptionHelper;
import com.calvotro.daysmatter.WearKitExceptionHelper;
import com.hihonor.healthservice.FileRequest;
import com.hihonor.mcs.fitness.wear.BaseClient;
import com.hihonor.mcs.fitness.wear.api.device.Device;
import com.hihonor.mcs.fitness.wear.api.p2p.CancelFileTransferCallBack;
import com.hihonor.mcs.fitness.wear.api.p2p.FileIdentification;
import com.hihonor.mcs.fitness.wear.api.p2p.Message;
import com.hihonor.mcs.fitness.wear.api.p2p.P2pClient;
import com.hihonor.mcs.fitness.wear.api.p2p.P2pMessage;
import com.hihonor.mcs.fitness.wear.api.p2p.Peer;
import com.hihonor.mcs.fitness.wear.api.p2p.PingCallback;
import com.hihonor.mcs.fitness.wear.api.p2p.Receiver;
import com.hihonor.mcs.fitness.wear.api.p2p.SendCallback;
import com.hihonor.mcs.fitness.wear.common.WearKitErrorCode;
import com.hihonor.mcs.fitness.wear.service.Response;
import com.hihonor.mcs.fitness.wear.service.WearKitException;
import com.hihonor.mcs.fitness.wear.task.Task;
import com.hihonor.mcs.fitness.wear.task.Tasks;
import com.hihonor.mcs.fitness.wear.utils.ApkUtil;
import com.hihonor.mcs.fitness.wear.utils.JsonUtil;
import com.hihonor.mcs.fitness.wear.utils.LogUtil;

import j$.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public class P2pClientImpl extends BaseClient implements P2pClient {
    private static final String TAG = "P2pClient";

    /**
     * Returned by setPeerPkgName and setPeerFingerPrint instead of this, so chained calls act on
     * whatever object this field holds; volatile makes a new assignment visible to other threads
     * at once.
     */
    public static volatile P2pClientImpl instance;

    /**
     * Destination package used by the Device overloads of send, registerReceiver and ping; when it
     * is empty they fall back to ApkUtil.a(a). The Peer overloads ignore it and use the peer's own
     * package name.
     */
    public String peerPkgName;

    /**
     * Destination certificate for the Device overloads of send and registerReceiver; both reject
     * the call with code 5 while it is empty, so setPeerFingerPrint must be called first. The Peer
     * overloads use the peer's fingerprint instead.
     */
    public String peerFingerPrint;

    /**
     * Source of message ids in createCmdMessage, starting at 0; see that method for how each call
     * advances it.
     */
    public AtomicInteger messageIdCounter = new AtomicInteger();

    /**
     * Maps file name to the transfer request id.
     */
    public ConcurrentHashMap<String, Integer> fileMessageIds = new ConcurrentHashMap<>();


    /**
     * Uuids of devices whose receiver registration returned 0, appended once per call, so the same
     * uuid can appear more than once. unregisterReceiver walks this list and clears it only after
     * no request has failed.
     */
    public List<String> registeredUuids = new ArrayList<>();

    public P2pClientImpl(Context context) {
        super(context);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Looks up the request id that doSend stored under the file's name and passes it with the
     * device uuid to c.a. Every result code that comes back reaches callBack, but the map entry is
     * dropped only when the code is 0, so a cancel that returns another code can be retried.
     */
    @Override
    public Task<Void> cancelFileTransfer(Device device, final FileIdentification fileIdentification,
                                         final CancelFileTransferCallBack callBack) {
        final Device deviceInner = device;
        final Callable<Void> r = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Checks run cheapest first: null arguments give code 5, and a disconnected device
                // gives 17, before a() or the version check runs.
                if (deviceInner == null || fileIdentification == null || callBack == null) {
                    throw WearKitExceptionHelper.newWearKitException(5, "param is null");
                }

                // device disconnected
                if (!deviceInner.isConnected()) {
                    throw WearKitExceptionHelper.newWearKitException(17, "device is not connected");
                }

                // 104857600 is 100 × 1024 × 1024 bytes, the same ceiling that doSend enforces, so
                // a larger file never has a stored request id. File.length returns 0 for a missing
                // file, which passes this check.
                if (fileIdentification.getFile().length() > 104857600L) {
                    throw WearKitExceptionHelper.newWearKitException(5, "File size cannot exceed 100M");
                }

                // a() is called before every b.a("p2p_base") check in this class, and a failed
                // check gives code 15; keep that order when adding operations.
                a();

                if (!b.a("p2p_base")) {
                    throw WearKitExceptionHelper.newWearKitException(15,
                        "cancelFileTransfer failed as health version is low");
                }

                // Keys are bare file names, not paths, so two files with the same name in
                // different folders share one entry. An unknown name gives code 11 without calling
                // c.a.
                if (!fileMessageIds.containsKey(fileIdentification.getFile().getName())) {
                    throw new WearKitException(11);
                }
                int requestId = fileMessageIds.get(fileIdentification.getFile().getName());

                int resultCode = c.a(deviceInner.getUuid(), requestId);

                if (resultCode == 0) {
                    fileMessageIds.remove(fileIdentification.getFile().getName());
                }

                callBack.onCancelFileTransferResult(resultCode);
                return null;
            }
        };

        return Tasks.a(r);
    }

    /**
     * Same flow as the Device overload, with the uuid taken from peer.getDevice(); the peer's
     * package name and fingerprint play no part in cancelling.
     */
    @Override
    public Task<Void> cancelFileTransfer(Peer peer, final FileIdentification fileIdentification,
                                         final CancelFileTransferCallBack callBack) {
        final Peer peerInner = peer;
        final Callable<Void> r = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (peerInner == null || peerInner.getDevice() == null || fileIdentification == null ||
                    callBack == null) {
                    throw WearKitExceptionHelper.newWearKitException(5, "param is null");
                }

                // device disconnected
                if (!peerInner.getDevice().isConnected()) {
                    throw WearKitExceptionHelper.newWearKitException(17, "device is not connected");
                }

                if (fileIdentification.getFile().length() > 104857600L) {
                    throw WearKitExceptionHelper.newWearKitException(5, "File size cannot exceed 100M");
                }

                a();

                if (!b.a("p2p_base")) {
                    throw WearKitExceptionHelper.newWearKitException(15,
                        "cancelFileTransfer failed as health version is low");
                }

                if (!fileMessageIds.containsKey(fileIdentification.getFile().getName())) {
                    throw new WearKitException(11);
                }
                int requestId = fileMessageIds.get(fileIdentification.getFile().getName());

                int resultCode = c.a(peerInner.getDevice().getUuid(), requestId);

                if (resultCode == 0) {
                    fileMessageIds.remove(fileIdentification.getFile().getName());
                }

                callBack.onCancelFileTransferResult(resultCode);
                return null;
            }
        };

        return Tasks.a(r);
    }

    /**
     * Builds a certified message from the client-level peerPkgName and peerFingerPrint and passes
     * it under c.a(1004, 101), together with a CallBackAdapter wrapping the device and receiver.
     * The device uuid is recorded only when c.a returns 0; any other return value is thrown as the
     * WearKitException code.
     */
    @Override
    public Task<Void> registerReceiver(Device device, final Receiver receiver) {
        final Device deviceInner = device;
        final Callable<Void> r = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // An empty peerFingerPrint counts as a missing parameter, so setPeerFingerPrint
                // must precede this call.
                if (deviceInner == null || receiver == null || TextUtils.isEmpty(peerFingerPrint)) {
                    throw WearKitExceptionHelper.newWearKitException(5, "param is null");
                }

                // device disconnected
                if (!deviceInner.isConnected()) {
                    throw WearKitExceptionHelper.newWearKitException(17, "device is not connected");
                }

                a();

                if (!b.a("p2p_base")) {
                    throw WearKitExceptionHelper.newWearKitException(15,
                        "registerReceiver failed as health version is low");
                }

                // An empty peerPkgName falls back to ApkUtil.a(a); without the fallback,
                // createCertifiedMessage would reject the empty name with code 5.
                P2pMessage p2pMessage = createCertifiedMessage(TextUtils.isEmpty(peerPkgName)
                        ? ApkUtil.a(a) : peerPkgName,
                    peerFingerPrint);

                int result = c.a(deviceInner.getUuid(),
                    c.a(1004, 101),
                    JsonUtil.a(p2pMessage),
                    new CallBackAdapter(deviceInner, receiver));

                if (result != 0) {
                    throw new WearKitException(result);
                }
                // Reached only on a zero result; calling registerReceiver again for the same
                // device appends its uuid a second time.
                registeredUuids.add(deviceInner.getUuid());
                return null;
            }
        };

        return Tasks.a(r);
    }

    /**
     * In the Peer variant, the fingerprint and package name come from the peer rather than from
     * the client fields, and the CallBackAdapter wraps the peer instead of a device.
     */
    @Override
    public Task<Void> registerReceiver(Peer peer, final Receiver receiver) {
        final Peer peerInner = peer;
        final Callable<Void> r = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (peerInner == null || peerInner.getDevice() == null || receiver == null ||
                    TextUtils.isEmpty(peerInner.getFingerPrint())) {
                    throw WearKitExceptionHelper.newWearKitException(5, "param is null");
                }

                // device disconnected
                if (!peerInner.getDevice().isConnected()) {
                    throw WearKitExceptionHelper.newWearKitException(17, "device is not connected");
                }

                a();

                if (!b.a("p2p_base")) {
                    throw WearKitExceptionHelper.newWearKitException(15,
                        "registerReceiver failed as health version is low");
                }

                P2pMessage p2pMessage = createCertifiedMessage(TextUtils.isEmpty(peerInner.getPkgName())
                        ? ApkUtil.a(a) : peerInner.getPkgName(),
                    peerInner.getFingerPrint());

                int result = c.a(peerInner.getDevice().getUuid(),
                    c.a(1004, 101),
                    JsonUtil.a(p2pMessage),
                    new CallBackAdapter(peerInner, receiver));

                if (result != 0) {
                    throw new WearKitException(result);
                }
                registeredUuids.add(peerInner.getDevice().getUuid());
                return null;
            }
        };

        return Tasks.a(r);
    }

    /**
     * Sends one c.a(1004, 102) request per recorded uuid, each with a message that carries only
     * the source package, and clears registeredUuids once none of them has failed. The receiver
     * argument is only null-checked and is not part of any request.
     */
    @Override
    public Task unregisterReceiver(final Receiver receiver) {
        final Callable<Void> r = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // There is no device or connection check here, because unregistering works from
                // the recorded uuids alone.
                if (receiver == null) {
                    throw WearKitExceptionHelper.newWearKitException(5, "param is null");
                }

                a();

                if (!b.a("p2p_base")) {
                    throw WearKitExceptionHelper.newWearKitException(15,
                        "unregisterReceiver failed as health version is low");
                }

                Response response = null;

                P2pMessage p2pMessage = new P2pMessage();
                p2pMessage.setSourcePkgName(ApkUtil.a(a));
                // One request is sent per recorded uuid until one fails. An empty list sends
                // nothing, leaves response null and returns normally.
                for (String uuid : registeredUuids) {
                    response = JsonUtil
                        .a(c.a(uuid, c.a(1004, 102),
                            JsonUtil.a(p2pMessage)), Response.class);
                    // A null reply is not treated as a failure, so the loop goes on to the next
                    // uuid.
                    if (null != response && !response.isSuccess()) {
                        break;
                    }
                }
                if (null != response) {
                    if (!response.isSuccess()) {
                        // A code that WearKitErrorCode has a non-empty message for is thrown
                        // unchanged; only codes without one take the P2pHelper branch.
                        String errorMessage = WearKitErrorCode.getErrorMsgFromCode(response.getErrorCode());
                        if (TextUtils.isEmpty(errorMessage)) {
                            // codes without a known message are converted through P2pHelper
                            int nCode = P2pHelper.SingleTonHolder.a.a(response.getErrorCode());
                            throw new WearKitException(nCode);
                        }
                        throw new WearKitException(response.getErrorCode());
                    }
                }
                // Reached only when no failure was seen. A thrown error leaves every uuid in the
                // list, including those already unregistered, so a retry contacts them again.
                registeredUuids.clear();
                return null;
            }
        };

        return Tasks.a(r);
    }

    /**
     * Returns the static instance for chaining; the stored value is read later, at call time, by
     * the Device overloads of send, registerReceiver and ping.
     */
    @Override
    public P2pClient setPeerPkgName(String peerPkgName) {
        this.peerPkgName = peerPkgName;
        return instance;
    }

    /**
     * Stores the fingerprint checked by the Device overloads of send and registerReceiver, and
     * returns instance as setPeerPkgName does.
     */
    @Override
    public P2pClient setPeerFingerPrint(String peerFingerPrint) {
        this.peerFingerPrint = peerFingerPrint;
        return instance;
    }

    /**
     * Validates the arguments, then hands the work to doSend with the client-level peerPkgName and
     * peerFingerPrint; any exception from doSend propagates out of the Callable unchanged.
     */
    @Override
    public Task<Void> send(Device device, final Message message, final SendCallback callback) {
        final Device deviceInner = device;
        final Callable<Void> r = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if ((deviceInner == null) || (message == null) || (callback == null) ||
                    TextUtils.isEmpty(peerFingerPrint)) {
                    throw WearKitExceptionHelper.newWearKitException(5, "param is null");
                }

                // device disconnected
                if (!deviceInner.isConnected()) {
                    throw WearKitExceptionHelper.newWearKitException(17, "device is not connected");
                }

                a();

                if (!b.a("p2p_base")) {
                    throw WearKitExceptionHelper.newWearKitException(15,
                        "send failed as health version is low");
                }

                // Passes this client so that the static doSend can reach its a, c and
                // fileMessageIds. The field values are read when call() runs, so a setter call
                // made after that point does not affect this send.
                doSend(P2pClientImpl.this, message, deviceInner, callback,
                    peerPkgName, peerFingerPrint);

                return null;
            }
        };
        return Tasks.a(r);
    }

    /**
     * Peer variant of send: the destination package and fingerprint come from the peer, and doSend
     * falls back to ApkUtil.a(client.a) when the peer's package name is empty.
     */
    @Override
    public Task<Void> send(Peer peer, final Message message, final SendCallback callback) {
        final Peer peerInner = peer;
        final Callable<Void> r = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if ((peerInner == null) || (peerInner.getDevice() == null) || (message == null) ||
                    (callback == null) || TextUtils.isEmpty(peerInner.getFingerPrint())) {
                    throw WearKitExceptionHelper.newWearKitException(5, "param is null");
                }

                // device disconnected
                if (!peerInner.getDevice().isConnected()) {
                    throw WearKitExceptionHelper.newWearKitException(17, "device is not connected");
                }

                a();

                if (!b.a("p2p_base")) {
                    throw WearKitExceptionHelper.newWearKitException(15,
                        "send failed as health version is low");
                }

                doSend(P2pClientImpl.this, message, peerInner.getDevice(), callback,
                    peerInner.getPkgName(), peerInner.getFingerPrint());

                return null;
            }
        };
        return Tasks.a(r);
    }

    /**
     * Sends a cmd type 4 message for targetPkgName under c.a(1004, 104), reads the reply as a
     * Response, and returns the response field of the P2pMessage held in its data.
     */
    @Override
    public Task<Integer> getAppVersion(Device device, final String targetPkgName) {
        final Device deviceInner = device;
        final Callable<Integer> r = new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                if (deviceInner == null || TextUtils.isEmpty(targetPkgName)) {
                    throw WearKitExceptionHelper.newWearKitException(5, "device or targetPkgName is null");
                }

                // device disconnected
                if (!deviceInner.isConnected()) {
                    throw WearKitExceptionHelper.newWearKitException(17, "device is not connected");
                }

                a();

                if (!b.a("p2p_base")) {
                    throw WearKitExceptionHelper.newWearKitException(15,
                        "getAppVersion failed as health version is low");
                }

                P2pMessage p2pMessage = createCmdMessage(4, targetPkgName);

                Response response = JsonUtil
                    .a(c.a(deviceInner.getUuid(),
                        c.a(1004, 104),
                        JsonUtil.a(p2pMessage)), Response.class);

                if (!response.isSuccess()) {
                    String errorMessage = WearKitErrorCode.getErrorMsgFromCode(response.getErrorCode());
                    if (errorMessage == null || errorMessage.isEmpty()) {
                        // codes without a known message are converted through P2pHelper
                        int nCode = P2pHelper.SingleTonHolder.a.a(response.getErrorCode());
                        throw new WearKitException(nCode);
                    }
                    throw new WearKitException(response.getErrorCode());
                }

                // response.getData() is parsed a second time as a P2pMessage, and its response
                // integer is the version returned to the caller.
                P2pMessage resultMessage = JsonUtil.a(response.getData().toString(), P2pMessage.class);
                return resultMessage.getResponse();
            }
        };

        return Tasks.a(r);
    }

    /**
     * Uses cmd type 1 under c.a(1004, 103). The app counts as installed only when the reply's
     * response value is exactly 200, so a value such as 201 or 404 gives false.
     */
    @Override
    public Task<Boolean> isAppInstalled(Device device, final String targetPkgName) {
        final Device deviceInner = device;
        final Callable<Boolean> r = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                if (deviceInner == null || TextUtils.isEmpty(targetPkgName)) {
                    throw WearKitExceptionHelper.newWearKitException(5, "device or targetPkgName is null");
                }

                // device disconnected
                if (!deviceInner.isConnected()) {
                    throw WearKitExceptionHelper.newWearKitException(17, "device is not connected");
                }

                a();

                if (!b.a("p2p_base")) {
                    throw WearKitExceptionHelper.newWearKitException(15,
                        "isAppInstalled failed as health version is low");
                }

                P2pMessage p2pMessage = createCmdMessage(1, targetPkgName);

                Response response = JsonUtil
                    .a(c.a(deviceInner.getUuid(),
                        c.a(1004, 103),
                        JsonUtil.a(p2pMessage)),
                        Response.class);

                if (!response.isSuccess()) {
                    String errorMessage = WearKitErrorCode.getErrorMsgFromCode(response.getErrorCode());
                    if (errorMessage == null || errorMessage.isEmpty()) {
                        // codes without a known message are converted through P2pHelper
                        int nCode = P2pHelper.SingleTonHolder.a.a(response.getErrorCode());
                        throw new WearKitException(nCode);
                    }
                    throw new WearKitException(response.getErrorCode());
                }

                P2pMessage resultMessage = JsonUtil.a(response.getData().toString(), P2pMessage.class);

                return resultMessage.getResponse() == 200;
            }
        };

        return Tasks.a(r);
    }

    /**
     * Sends cmd type 1 aimed at peerPkgName, or at ApkUtil.a(a) when it is empty, under c.a(1004,
     * 105), and passes the reply's response value to pingCallback instead of returning it. A
     * failed reply is thrown rather than reported through the callback.
     */
    @Override
    public Task<Void> ping(Device device, final PingCallback pingCallback) {
        final Device deviceInner = device;
        final Callable<Void> r = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (deviceInner == null || pingCallback == null) {
                    throw WearKitExceptionHelper.newWearKitException(5, "device or pingCallback is null");
                }

                // device disconnected
                if (!deviceInner.isConnected()) {
                    throw WearKitExceptionHelper.newWearKitException(17, "device is not connected");
                }

                a();

                if (!b.a("p2p_base")) {
                    throw WearKitExceptionHelper.newWearKitException(15,
                        "ping failed as health version is low");
                }

                // Uses the same cmd type as isAppInstalled; the two differ only in the value
                // passed with 1004 and in how the reply is used.
                P2pMessage p2pMessage = createCmdMessage(1,
                    TextUtils.isEmpty(peerPkgName) ? ApkUtil.a(a)
                        : peerPkgName);

                Response response = JsonUtil
                    .a(c.a(deviceInner.getUuid(),
                        c.a(1004, 105),
                        JsonUtil.a(p2pMessage)),
                        Response.class);

                if (!response.isSuccess()) {
                    String errorMessage = WearKitErrorCode.getErrorMsgFromCode(response.getErrorCode());
                    if (errorMessage == null || errorMessage.isEmpty()) {
                        // codes without a known message are converted through P2pHelper
                        int nCode = P2pHelper.SingleTonHolder.a.a(response.getErrorCode());
                        throw new WearKitException(nCode);
                    }
                    throw new WearKitException(response.getErrorCode());
                }

                P2pMessage resultMessage = JsonUtil.a(response.getData().toString(), P2pMessage.class);

                pingCallback.onPingResult(resultMessage.getResponse());
                return null;
            }
        };

        return Tasks.a(r);
    }

    /**
     * 发送消息.
     */
    public static void doSend(P2pClientImpl client, Message message, Device deviceInner, SendCallback callback,
                              String peerPkgName, String peerFingerPrint) {
        // Type 1 carries the bytes inside the request and reports its result through
        // callback.onSendResult before returning. Type 2 carries a file, only records the request
        // id, and hands callback to c.a.
        if (message.getType() == 1) {
            // Up to 1024 bytes are allowed: a 1024-byte array passes, while 1025 bytes or null
            // data give code 5.
            if (message.getData() == null || message.getData().length > 1024) {
                throw TaggedExceptionHelper.newException(5, TAG,
                    "Message length size cannot exceed 1KB");
            }
            // Starts from a cmd type 2 command message, which gets a fresh message id, then adds
            // both certificates directly. createCertifiedMessage would set no cmd type or id.
            P2pMessage p2pMessage = client.createCmdMessage(2,
                TextUtils.isEmpty(peerPkgName) ? ApkUtil.a(client.a) : peerPkgName);
            p2pMessage.setSourceCertificate(ApkUtil.b(client.a));
            p2pMessage.setDestinationCertificate(peerFingerPrint);

            // dispatchIncoming encodes received payloads back to bytes with UTF-8, matching this
            // decoding.
            p2pMessage.setPayload(new String(message.getData(), StandardCharsets.UTF_8));

            Response response = JsonUtil
                .a(client.c.a(deviceInner.getUuid(),
                    client.c.a(1004, 1),
                    JsonUtil.a(p2pMessage)), Response.class);

            if (!response.isSuccess()) {
                String errorMessage = WearKitErrorCode.getErrorMsgFromCode(response.getErrorCode());
                if (errorMessage == null || errorMessage.isEmpty()) {
                    // codes without a known message are converted through P2pHelper
                    int nCode = P2pHelper.SingleTonHolder.a.a(response.getErrorCode());
                    throw new WearKitException(nCode);
                }
                throw new WearKitException(response.getErrorCode());
            }

            // The reply data is parsed as a P2pMessage and its response value is handed to
            // onSendResult; a failed Response never reaches the callback, because it is thrown
            // above.
            P2pMessage resultMessage = JsonUtil.a(response.getData().toString(), P2pMessage.class);

            callback.onSendResult(resultMessage.getResponse());
        } else if (message.getType() == 2) {
            if (message.getFile() == null) {
                throw TaggedExceptionHelper.newException(5, TAG, "file is null");
            }

            // 传输文件大小超过100M
            if (message.getFile().length() > 104857600L
                || message.getFile().length() <= 0) {
                throw TaggedExceptionHelper.newException(11, TAG,
                    "File size cannot exceed 100M");
            }

            // A one-element list is used because c.a takes a list of FileRequest; this request
            // gets the file name and a read-only descriptor.
            ArrayList<FileRequest> fileRequests = new ArrayList<>(1);
            FileRequest fileRequest = new FileRequest();
            fileRequest.a = message.getFile().getName();
            try {
                // A missing or unreadable file raises FileNotFoundException, which is logged and
                // reported as code 11.
                fileRequest.b = ParcelFileDescriptor
                    .open(message.getFile(),
                        ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (FileNotFoundException e) {
                LogUtil.b(TAG, "file not found");
                throw TaggedExceptionHelper.newException(11, TAG, "file not found");
            }

            fileRequests.add(fileRequest);

            // File sends use createCertifiedMessage, so the message carries no cmd type or message
            // id. An empty peerPkgName falls back to ApkUtil.a(client.a), and an empty fingerprint
            // fails with code 5.
            P2pMessage p2pMessage = client.createCertifiedMessage(TextUtils.isEmpty(peerPkgName)
                    ? ApkUtil.a(client.a) : peerPkgName,
                peerFingerPrint);
            int requestId = client.c.a(deviceInner.getUuid(),
                15,
                fileRequests,
                JsonUtil.a(p2pMessage),
                callback);

            // Values below 10000 are treated as error codes and thrown: for example, a return of 5
            // becomes WearKitException(5), while 10001 is stored as the request id. A later file
            // with the same name replaces the earlier entry.
            if (requestId < 10000) {
                throw new WearKitException(requestId);
            }
            // map store file name and request id of Health
            client.fileMessageIds.put(fileRequest.a, requestId);
        } else {
            // Any message type other than 1 or 2 gives code 5.
            throw TaggedExceptionHelper.newException(5, TAG, "unknown message type");
        }
    }

    /**
     * createP2pMessage.
     */
    public final P2pMessage createCmdMessage(int cmdType, String targetPkgName) {
        // An empty target package is logged and rejected with code 5 before the counter is
        // touched, so rejected calls use up no ids.
        if (TextUtils.isEmpty(targetPkgName)) {
            LogUtil.d(TAG, "createP2pMessage failed as targetPkgName is null");
            throw new WearKitException(5);
        }
        P2pMessage p2pMessage = new P2pMessage();
        p2pMessage.setCmdType(cmdType);
        // The condition itself calls getAndIncrement, so each call advances the counter by two.
        // With the counter at 0, the test reads 0 and the else branch returns 1, leaving 2, so ids
        // run 1, 3, 5 and so on. After id 2147483647 the counter wraps to Integer.MIN_VALUE, and
        // ids continue from Integer.MIN_VALUE + 1.
        p2pMessage.setMessageId(messageIdCounter.getAndIncrement() >= Integer.MAX_VALUE
            ? messageIdCounter.getAndAdd(0) : messageIdCounter.getAndIncrement());
        p2pMessage.setSourcePkgName(ApkUtil.a(a));
        p2pMessage.setDestinationPkgName(targetPkgName);

        return p2pMessage;
    }

    /**
     * Creates a message carrying the source and destination certificates.
     */
    public final P2pMessage createCertifiedMessage(String targetPkgName, String fingerPrint) {
        // Both values must be non-empty, or the call is logged and rejected with code 5. Unlike
        // createCmdMessage, this method sets neither a cmd type nor a message id.
        if (TextUtils.isEmpty(targetPkgName) || TextUtils.isEmpty(fingerPrint)) {
            LogUtil.d(TAG,
                "createP2pMessage failed as targetPkgName is null or fingerPrint is null");
            throw new WearKitException(5);
        }

        P2pMessage p2pMessage = new P2pMessage();
        p2pMessage.setSourcePkgName(ApkUtil.a(a));
        p2pMessage.setDestinationPkgName(targetPkgName);
        p2pMessage.setSourceCertificate(ApkUtil.b(a));
        p2pMessage.setDestinationCertificate(fingerPrint);

        return p2pMessage;
    }

    /**
     * DispatchIncoming.
     */
    public static void dispatchIncoming(P2pClientImpl client, P2pMessage message, Receiver receiver,
                                        String deviceUuid) {
        // Cmd type 2 is treated as a file whose name is the payload, and cmd type 1 as a text
        // message; any other cmd type is ignored without logging or calling the receiver.
        if (message.getCmdType() == 2) {
            FileRequest fileRequest = new FileRequest();
            fileRequest.a = message.getPayload();
            // get file path
            String filePath = "/data/data/" + ApkUtil.a(client.a) + "/files/WearKit";
            File dest = new File(filePath, message.getPayload());
            // The payload is used as a file name, so a name such as ../other could resolve outside
            // the folder; such names are logged and dropped without notifying the receiver.
            if (!isInsideFolder(new File(filePath), dest)) {
                LogUtil.b(TAG, "invalid file name");
                return;
            }
            // The destination, the value 16, the file request and the receiver are passed to c.a;
            // its return value is not checked here.
            client.c.a(deviceUuid, dest, 16, fileRequest, receiver);
        } else if (message.getCmdType() == 1) {
            Message.Builder builder = new Message.Builder();
            builder.setMessageType(1);
            builder.setPayload(message.getPayload().getBytes(StandardCharsets.UTF_8));
            receiver.onReceiveMessage(builder.build());
        }
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links, so WearKit/../x
     * fails while WearKit/a.txt passes. The trailing separator keeps a sibling such as WearKit2
     * from matching the prefix WearKit, and a name that resolves to the folder itself is also
     * rejected. An IOException while resolving counts as outside.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
