package com.prilelin.cldp

// Dispatches calls coming from Rust to a PlatformInteractor by method index.
internal class ForeignCallbackTypePlatformInteractor : ForeignCallback {
    /**
     * Catching Throwable is deliberate in every branch. Any failure raised while a callback runs,
     * Errors included, is turned into a status code here instead of leaving invoke, so the
     * generic-catch lint is silenced.
     */
    @Suppress("TooGenericExceptionCaught")
    override fun invoke(handle: Long, method: Int, args: RustBuffer.ByValue, outBuf: RustBufferByReference): Int {
        // The handle is resolved once, before the index is looked at, and the result is shared by
        // every branch. Index 0 does not use it.
        val cb = FfiConverterTypePlatformInteractor.lift(handle)
        // Status contract for the caller. 0 means the handle was dropped. 1 means the call
        // succeeded and outBuf holds the lowered result, which is an empty buffer for callbacks
        // that return nothing. -1 means failure: outBuf then holds the exception text if that text
        // could be lowered, and is left unset if lowering it also threw. Any index other than
        // 0..69 falls to the else branch, which reports -1 with a fixed message.
        return when (method) {
            // Indices are positional. Each number must match the index the Rust side uses for the
            // same PlatformInteractor method. Renumbering, inserting or reordering a branch sends
            // calls to the wrong method without any error, because a payload is often still
            // decodable by another helper.
            0 -> {
                // Index 0 is a release request, not a method call. It drops the handle and writes
                // nothing to outBuf, which is why it returns 0 rather than 1.
                FfiConverterTypePlatformInteractor.drop(handle)
                // Successfully, processed the free.  Return 0
                0
            }

            // Every method branch has the same shape. The helper's returned buffer becomes
            // outBuf's value and 1 is returned. Any Throwable, including one thrown while decoding
            // arguments or lowering the result, becomes -1 with the exception's toString() as the
            // payload.
            1 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    // setValue runs only after the helper has returned. On failure outBuf is
                    // therefore never handed a half-built result. The helper has already freed
                    // args in its finally block either way.
                    outBuf.setValue(this.invokeOptimizeCurrentThreadPriorityIfPossible(cb, args))
                    // The Rust side reads outBuf as the lowered return value only when it sees 1.
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            // From here on each branch maps one index to one helper. The helper decides the
            // argument layout and the result type, so the index and the helper must change
            // together.
            2 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeCellAppendInput(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            3 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeCellBecomeFocus(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            4 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeViewUpdateFixture(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            5 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeViewResignFocus(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            6 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeViewPlaySound(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            7 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeViewPlayFeedback(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            8 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeViewPlayFeedbackStyle(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            9 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeGetReachabilityStatus(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            10 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeTrackUrls(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            11 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeTrackError(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            12 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeMqttConnect(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            13 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeMqttDisconnect(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            14 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeMqttSend(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            15 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeMqttSubscribe(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            16 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeMqttReconnect(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            17 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeMqttUnsubscribe(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            // Success here may carry an absent value in outBuf. That is still status 1, not an
            // error.
            18 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeGetResponse(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            19 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeSeguePage(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            20 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeUnwindPage(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            21 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeSegueLocalPage(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            22 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeOpenWeb(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            23 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeCanSegueTab(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            24 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeGetTabPageId(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            25 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeSegueTab(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            26 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeSegueRouter(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            27 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeGetCurrentPageId(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            28 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeGetShareSheetStyle(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            29 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeShowShareSheet(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            30 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeShowAlertFromPage(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            31 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeShowSelectionSheet(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            32 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeScrollToBodyCellInPage(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            33 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeShowStatusNotification(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            34 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeDismissStatusNotificationView(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            35 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeDismissStatusNotification(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            36 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeGetParentPageId(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            37 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeGetPresentingPageId(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            38 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeInvokePageDelegate(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            39 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeGetApplicationPreferredLanguage(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            40 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeGetTimeAgoString(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            41 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeGetDateFormattedString(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            42 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokePrintDebugString(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            43 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeGetEncodedUrlString(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            44 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeGetDecodedUrlString(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            45 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeShareTo(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            46 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeSaveShare(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            47 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeCanShareTo(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            48 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeAddEvent(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            49 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeIsAppSchemeInstalled(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            50 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeSignOutCurrentSeesion(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            51 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeRetryFailedPreservableRequest(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            52 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeRemovePreservableRequest(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            53 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeUpdateSessionWithCurrentUser(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            54 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeChangeTheme(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            55 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeVerifyAuth(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            56 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokePostItem(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            57 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeGetContactInfo(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            58 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeGetLocation(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            59 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeRegisterRemoteNotification(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            60 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokePurchaseIapProduct(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            61 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeGetLocationDistance(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            62 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeFinishTransaction(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            63 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeHasUnfinishedTransaction(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            64 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeSendReceipt(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            65 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeGetPasteboardString(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            66 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeSetPasteboardString(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            67 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeNotifyStoreChanged(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            68 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeGetMemoryStoreValue(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            69 -> {
                // Call the method, write to outBuf and return a status code
                try {
                    outBuf.setValue(this.invokeSetMemoryStoreValue(cb, args))
                    1
                } catch (e: Throwable) {
                    // Unexpected error
                    try {
                        // Try to serialize the error into a string
                        outBuf.setValue(FfiConverterString.lower(e.toString()))
                    } catch (e: Throwable) {
                        // If that fails, then it's time to give up and just return
                    }
                    -1
                }
            }
            else -> {
                // Unknown method index
                try {
                    // Try to serialize the error into a string
                    outBuf.setValue(FfiConverterString.lower("Invalid Callback index"))
                } catch (e: Throwable) {
                    // If that fails then it's time to give up and just return
                }
                -1
            }
        }
    }

    /**
     * Each helper takes ownership of args and frees it exactly once in its finally block, whether
     * the callback returns or throws. Neither invoke nor the Rust side may free it again. This
     * callback takes no arguments, yet args is still freed, because ownership passes in with every
     * call.
     */
    private fun invokeOptimizeCurrentThreadPriorityIfPossible(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            // Call callback method
            kotlinCallbackInterface.`optimizeCurrentThreadPriorityIfPossible`()
            // An empty RustBuffer is the result for callbacks that return nothing. The caller
            // still receives status 1 and must not treat the empty buffer as an error.
            return RustBuffer.ByValue()
        } finally {
            // This runs after any result buffer has been built, so args stays readable for the
            // whole call. The result is a separate buffer and is not affected by this free.
            RustBuffer.free(args)
        }
    }

    /**
     * Arguments are decoded from one shared ByteBuffer in declaration order: three strings, then a
     * boolean. Kotlin evaluates call arguments left to right and each read advances the buffer
     * position. The order here must therefore match the order the Rust side wrote them, and
     * swapping two reads shifts every read after it.
     */
    private fun invokeCellAppendInput(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            // A RustBuffer with no backing ByteBuffer raises InternalException. invoke turns it
            // into status -1 with the message as payload, and the finally block still frees args.
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`cellAppendInput`(
                FfiConverterString.read(
                    buf
                ),
                FfiConverterString.read(
                    buf
                ),
                FfiConverterString.read(
                    buf
                ),
                FfiConverterBoolean.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * Two strings, read in the order they were written. The two are the same type, so swapping
     * them would decode without error but hand each value to the other parameter.
     */
    private fun invokeCellBecomeFocus(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`cellBecomeFocus`(
                FfiConverterString.read(
                    buf
                ),
                FfiConverterString.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * No arguments are decoded. args is freed unread, since it is owned here regardless of
     * content.
     */
    private fun invokeViewUpdateFixture(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            // Call callback method
            kotlinCallbackInterface.`viewUpdateFixture`()
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * Like viewUpdateFixture, this reads nothing from args and returns an empty buffer. Only the
     * dispatch index tells the two apart.
     */
    private fun invokeViewResignFocus(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            // Call callback method
            kotlinCallbackInterface.`viewResignFocus`()
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A single string argument. Nothing is returned.
     */
    private fun invokeViewPlaySound(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`viewPlaySound`(
                FfiConverterString.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * Same layout as viewPlaySound, a single string, but dispatched under its own index (7 rather
     * than 6). The payload alone cannot tell the two calls apart.
     */
    private fun invokeViewPlayFeedback(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`viewPlayFeedback`(
                FfiConverterString.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * The single argument is a Long, not a string. That is what separates this from
     * viewPlayFeedback, and decoding it with a string reader would misread the payload.
     */
    private fun invokeViewPlayFeedbackStyle(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`viewPlayFeedbackStyle`(
                FfiConverterLong.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * No arguments. The result is lowered with the ReachabilityStatus converter into a fresh
     * buffer that invoke stores in outBuf.
     */
    private fun invokeGetReachabilityStatus(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            // Call callback method
            val result =
                kotlinCallbackInterface.`getReachabilityStatus`()
            // Lowering happens inside the try. A failure while lowering still frees args and
            // reaches the caller as status -1.
            return FfiConverterTypeReachabilityStatus.lowerIntoRustBuffer(result)
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A sequence of strings, then a boolean. The whole sequence is consumed before the boolean is
     * read, so the sequence's element count decides where the boolean starts.
     */
    private fun invokeTrackUrls(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`trackUrls`(
                FfiConverterSequenceString.read(
                    buf
                ),
                FfiConverterBoolean.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A Long, an optional string and an optional external value, in that order. Either of the last
     * two may arrive as null, and that null is passed straight to trackError.
     */
    private fun invokeTrackError(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`trackError`(
                FfiConverterLong.read(
                    buf
                ),
                FfiConverterOptionalString.read(
                    buf
                ),
                FfiConverterOptionalTypeExternalValue.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A string, an unsigned short, then two optional external values. The unsigned short arrives
     * as a UShort, so its range is 0..65535. Either optional value may be null on its own.
     */
    private fun invokeMqttConnect(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`mqttConnect`(
                FfiConverterString.read(
                    buf
                ),
                FfiConverterUShort.read(
                    buf
                ),
                FfiConverterOptionalTypeExternalValue.read(
                    buf
                ),
                FfiConverterOptionalTypeExternalValue.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * No arguments. The empty result still yields status 1.
     */
    private fun invokeMqttDisconnect(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            // Call callback method
            kotlinCallbackInterface.`mqttDisconnect`()
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A sequence of unsigned bytes, then a string. Every element is a UByte in 0..255, and the
     * byte sequence is fully consumed before the string is read.
     */
    private fun invokeMqttSend(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`mqttSend`(
                FfiConverterSequenceUByte.read(
                    buf
                ),
                FfiConverterString.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A single string. Nothing is returned.
     */
    private fun invokeMqttSubscribe(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`mqttSubscribe`(
                FfiConverterString.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * No arguments, and nothing is returned. Like the other argument-less helpers it still owns
     * and frees args.
     */
    private fun invokeMqttReconnect(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            // Call callback method
            kotlinCallbackInterface.`mqttReconnect`()
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * Same layout as mqttSubscribe, a single string, under a different index (17 rather than 15).
     */
    private fun invokeMqttUnsubscribe(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`mqttUnsubscribe`(
                FfiConverterString.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * Two strings, an optional external value, then a boolean. The result is nullable.
     */
    private fun invokeGetResponse(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            val result =
                kotlinCallbackInterface.`getResponse`(
                    FfiConverterString.read(
                        buf
                    ),
                    FfiConverterString.read(
                        buf
                    ),
                    FfiConverterOptionalTypeExternalValue.read(
                        buf
                    ),
                    FfiConverterBoolean.read(
                        buf
                    ),
                )
            // A null result from getResponse is lowered as an absent value rather than being
            // treated as a failure. The caller sees status 1 either way.
            return FfiConverterOptionalTypeExternalValue.lowerIntoRustBuffer(result)
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * An optional string, a string, a PagePresentation, a PageTransition and an optional external
     * value. The first argument is the nullable one, so the first read decides whether the leading
     * value is present before the required string is read.
     */
    private fun invokeSeguePage(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`seguePage`(
                FfiConverterOptionalString.read(
                    buf
                ),
                FfiConverterString.read(
                    buf
                ),
                FfiConverterTypePagePresentation.read(
                    buf
                ),
                FfiConverterTypePageTransition.read(
                    buf
                ),
                FfiConverterOptionalTypeExternalValue.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A string followed by two booleans. The two booleans differ only by position, so their
     * meaning depends entirely on read order.
     */
    private fun invokeUnwindPage(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`unwindPage`(
                FfiConverterString.read(
                    buf
                ),
                FfiConverterBoolean.read(
                    buf
                ),
                FfiConverterBoolean.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * The first five values are laid out exactly as in seguePage, with one more boolean at the
     * end. A payload built for seguePage would be one value short here and fail while reading.
     */
    private fun invokeSegueLocalPage(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`segueLocalPage`(
                FfiConverterOptionalString.read(
                    buf
                ),
                FfiConverterString.read(
                    buf
                ),
                FfiConverterTypePagePresentation.read(
                    buf
                ),
                FfiConverterTypePageTransition.read(
                    buf
                ),
                FfiConverterOptionalTypeExternalValue.read(
                    buf
                ),
                FfiConverterBoolean.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * Two strings, a PagePresentation and an optional external value. Only the last may be null.
     */
    private fun invokeOpenWeb(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`openWeb`(
                FfiConverterString.read(
                    buf
                ),
                FfiConverterString.read(
                    buf
                ),
                FfiConverterTypePagePresentation.read(
                    buf
                ),
                FfiConverterOptionalTypeExternalValue.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A single string in. The Boolean result is lowered into a new buffer for outBuf.
     */
    private fun invokeCanSegueTab(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            val result =
                kotlinCallbackInterface.`canSegueTab`(
                    FfiConverterString.read(
                        buf
                    ),
                )
            return FfiConverterBoolean.lowerIntoRustBuffer(result)
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A single string in, a nullable string out. A null result is lowered as an absent value.
     */
    private fun invokeGetTabPageId(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            val result =
                kotlinCallbackInterface.`getTabPageId`(
                    FfiConverterString.read(
                        buf
                    ),
                )
            return FfiConverterOptionalString.lowerIntoRustBuffer(result)
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A single string. Nothing is returned, unlike canSegueTab, which takes the same input but
     * reports a Boolean.
     */
    private fun invokeSegueTab(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`segueTab`(
                FfiConverterString.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A single string. Nothing is returned.
     */
    private fun invokeSegueRouter(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`segueRouter`(
                FfiConverterString.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * No arguments. The result is a nullable string, and null is lowered as an absent value rather
     * than as an error.
     */
    private fun invokeGetCurrentPageId(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            // Call callback method
            val result =
                kotlinCallbackInterface.`getCurrentPageId`()
            return FfiConverterOptionalString.lowerIntoRustBuffer(result)
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A single string in. The result is a UByte, so the value handed back is limited to 0..255.
     */
    private fun invokeGetShareSheetStyle(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            val result =
                kotlinCallbackInterface.`getShareSheetStyle`(
                    FfiConverterString.read(
                        buf
                    ),
                )
            return FfiConverterUByte.lowerIntoRustBuffer(result)
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * Two strings, an optional string, then a ShareSheet value. The ShareSheet is read last, after
     * the optional string's presence has been decoded.
     */
    private fun invokeShowShareSheet(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`showShareSheet`(
                FfiConverterString.read(
                    buf
                ),
                FfiConverterString.read(
                    buf
                ),
                FfiConverterOptionalString.read(
                    buf
                ),
                FfiConverterTypeShareSheet.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A string, two optional strings, a sequence of AlertButton values and an optional external
     * value. The two optional strings are independent: either may be null without affecting the
     * other.
     */
    private fun invokeShowAlertFromPage(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`showAlertFromPage`(
                FfiConverterString.read(
                    buf
                ),
                FfiConverterOptionalString.read(
                    buf
                ),
                FfiConverterOptionalString.read(
                    buf
                ),
                FfiConverterSequenceTypeAlertButton.read(
                    buf
                ),
                FfiConverterOptionalTypeExternalValue.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * Same layout as showShareSheet except that the last value is a SelectionSheet. Swapping the
     * two payloads would fail or misdecode at that last read.
     */
    private fun invokeShowSelectionSheet(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`showSelectionSheet`(
                FfiConverterString.read(
                    buf
                ),
                FfiConverterString.read(
                    buf
                ),
                FfiConverterOptionalString.read(
                    buf
                ),
                FfiConverterTypeSelectionSheet.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * Two strings, then a boolean. The two strings share a type, so their order is enforced only
     * by matching the Rust side.
     */
    private fun invokeScrollToBodyCellInPage(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`scrollToBodyCellInPage`(
                FfiConverterString.read(
                    buf
                ),
                FfiConverterString.read(
                    buf
                ),
                FfiConverterBoolean.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A string, then an external value. This uses the non-optional reader, so the value must be
     * present in the payload, unlike the optional external values read elsewhere.
     */
    private fun invokeShowStatusNotification(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`showStatusNotification`(
                FfiConverterString.read(
                    buf
                ),
                FfiConverterTypeExternalValue.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A single string. Nothing is returned.
     */
    private fun invokeDismissStatusNotificationView(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`dismissStatusNotificationView`(
                FfiConverterString.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * Two strings, under a different index from dismissStatusNotificationView, which takes one. A
     * one-string payload sent here would fail on the second read.
     */
    private fun invokeDismissStatusNotification(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`dismissStatusNotification`(
                FfiConverterString.read(
                    buf
                ),
                FfiConverterString.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A single string in, a nullable string out.
     */
    private fun invokeGetParentPageId(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            val result =
                kotlinCallbackInterface.`getParentPageId`(
                    FfiConverterString.read(
                        buf
                    ),
                )
            // A null result is lowered as an absent value and still returns status 1.
            return FfiConverterOptionalString.lowerIntoRustBuffer(result)
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * Same shape as getParentPageId: one string in, a nullable string out, null lowered as absent.
     */
    private fun invokeGetPresentingPageId(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            val result =
                kotlinCallbackInterface.`getPresentingPageId`(
                    FfiConverterString.read(
                        buf
                    ),
                )
            return FfiConverterOptionalString.lowerIntoRustBuffer(result)
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A string, then a required external value. The value must be present, because the
     * non-optional reader is used.
     */
    private fun invokeInvokePageDelegate(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`invokePageDelegate`(
                FfiConverterString.read(
                    buf
                ),
                FfiConverterTypeExternalValue.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * No arguments. The result is a non-null String, lowered directly without an optional wrapper.
     */
    private fun invokeGetApplicationPreferredLanguage(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            // Call callback method
            val result =
                kotlinCallbackInterface.`getApplicationPreferredLanguage`()
            return FfiConverterString.lowerIntoRustBuffer(result)
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A Double, a Boolean and a UByte, in that order. The result is a non-null String.
     */
    private fun invokeGetTimeAgoString(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            val result =
                kotlinCallbackInterface.`getTimeAgoString`(
                    FfiConverterDouble.read(
                        buf
                    ),
                    FfiConverterBoolean.read(
                        buf
                    ),
                    FfiConverterUByte.read(
                        buf
                    ),
                )
            return FfiConverterString.lowerIntoRustBuffer(result)
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A Double, a String, a Boolean and an optional String. The result is a non-null String, so
     * this callback always returns a value rather than null.
     */
    private fun invokeGetDateFormattedString(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            val result =
                kotlinCallbackInterface.`getDateFormattedString`(
                    FfiConverterDouble.read(
                        buf
                    ),
                    FfiConverterString.read(
                        buf
                    ),
                    FfiConverterBoolean.read(
                        buf
                    ),
                    FfiConverterOptionalString.read(
                        buf
                    ),
                )
            return FfiConverterString.lowerIntoRustBuffer(result)
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A single optional string. null is passed to printDebugString as-is and nothing is returned.
     */
    private fun invokePrintDebugString(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`printDebugString`(
                FfiConverterOptionalString.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * One string in, one non-null string out.
     */
    private fun invokeGetEncodedUrlString(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            val result =
                kotlinCallbackInterface.`getEncodedUrlString`(
                    FfiConverterString.read(
                        buf
                    ),
                )
            return FfiConverterString.lowerIntoRustBuffer(result)
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * Same shape as getEncodedUrlString, one string in and one out, but under its own index (44
     * rather than 43).
     */
    private fun invokeGetDecodedUrlString(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            val result =
                kotlinCallbackInterface.`getDecodedUrlString`(
                    FfiConverterString.read(
                        buf
                    ),
                )
            return FfiConverterString.lowerIntoRustBuffer(result)
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * Four optional strings, then a ShareTo value. Each of the four may be null independently. All
     * four share a type, so a swap between them decodes without error but moves values to the
     * wrong parameters.
     */
    private fun invokeShareTo(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`shareTo`(
                FfiConverterOptionalString.read(
                    buf
                ),
                FfiConverterOptionalString.read(
                    buf
                ),
                FfiConverterOptionalString.read(
                    buf
                ),
                FfiConverterOptionalString.read(
                    buf
                ),
                FfiConverterTypeShareTo.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A single string. Nothing is returned.
     */
    private fun invokeSaveShare(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`saveShare`(
                FfiConverterString.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A single ShareTo value in, a Boolean out. It is decoded with the same converter shareTo
     * uses, so the two calls agree on that value's layout.
     */
    private fun invokeCanShareTo(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            val result =
                kotlinCallbackInterface.`canShareTo`(
                    FfiConverterTypeShareTo.read(
                        buf
                    ),
                )
            return FfiConverterBoolean.lowerIntoRustBuffer(result)
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * Nine arguments: a Long, two Doubles, two Booleans, three optional strings and an optional
     * MudLambda. Several runs of the same type sit next to each other. A swapped pair inside a run
     * would still decode cleanly but give the callback the wrong values, so the order must match
     * the Rust side exactly.
     */
    private fun invokeAddEvent(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`addEvent`(
                FfiConverterLong.read(
                    buf
                ),
                FfiConverterDouble.read(
                    buf
                ),
                FfiConverterDouble.read(
                    buf
                ),
                FfiConverterBoolean.read(
                    buf
                ),
                FfiConverterBoolean.read(
                    buf
                ),
                FfiConverterOptionalString.read(
                    buf
                ),
                FfiConverterOptionalString.read(
                    buf
                ),
                FfiConverterOptionalString.read(
                    buf
                ),
                FfiConverterOptionalTypeMudLambda.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A single string in, a Boolean out.
     */
    private fun invokeIsAppSchemeInstalled(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            val result =
                kotlinCallbackInterface.`isAppSchemeInstalled`(
                    FfiConverterString.read(
                        buf
                    ),
                )
            return FfiConverterBoolean.lowerIntoRustBuffer(result)
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A single boolean. Nothing is returned.
     */
    private fun invokeSignOutCurrentSeesion(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`signOutCurrentSeesion`(
                FfiConverterBoolean.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A single string. Nothing is returned.
     */
    private fun invokeRetryFailedPreservableRequest(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`retryFailedPreservableRequest`(
                FfiConverterString.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * Same layout as retryFailedPreservableRequest, a single string, under its own index (52
     * rather than 51).
     */
    private fun invokeRemovePreservableRequest(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`removePreservableRequest`(
                FfiConverterString.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * No arguments, and nothing is returned.
     */
    private fun invokeUpdateSessionWithCurrentUser(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            // Call callback method
            kotlinCallbackInterface.`updateSessionWithCurrentUser`()
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A single string. Nothing is returned.
     */
    private fun invokeChangeTheme(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`changeTheme`(
                FfiConverterString.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A string and an optional string in, a Boolean out. Only the second argument may be null.
     */
    private fun invokeVerifyAuth(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            val result =
                kotlinCallbackInterface.`verifyAuth`(
                    FfiConverterString.read(
                        buf
                    ),
                    FfiConverterOptionalString.read(
                        buf
                    ),
                )
            return FfiConverterBoolean.lowerIntoRustBuffer(result)
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A string, an optional string, then a required external value. The last value must be
     * present, because the non-optional reader is used.
     */
    private fun invokePostItem(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`postItem`(
                FfiConverterString.read(
                    buf
                ),
                FfiConverterOptionalString.read(
                    buf
                ),
                FfiConverterTypeExternalValue.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A string and a boolean in. The result is an optional ContactInfo, and null is lowered as an
     * absent value.
     */
    private fun invokeGetContactInfo(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            val result =
                kotlinCallbackInterface.`getContactInfo`(
                    FfiConverterString.read(
                        buf
                    ),
                    FfiConverterBoolean.read(
                        buf
                    ),
                )
            return FfiConverterOptionalTypeContactInfo.lowerIntoRustBuffer(result)
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * Nine arguments: a Boolean, a Double, three Booleans, two Strings, a Double and an optional
     * MudLambda. The three adjacent Booleans and the two adjacent Strings would decode without
     * error if swapped, so only matching the Rust side's order keeps each value on the right
     * parameter.
     */
    private fun invokeGetLocation(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`getLocation`(
                FfiConverterBoolean.read(
                    buf
                ),
                FfiConverterDouble.read(
                    buf
                ),
                FfiConverterBoolean.read(
                    buf
                ),
                FfiConverterBoolean.read(
                    buf
                ),
                FfiConverterBoolean.read(
                    buf
                ),
                FfiConverterString.read(
                    buf
                ),
                FfiConverterString.read(
                    buf
                ),
                FfiConverterDouble.read(
                    buf
                ),
                FfiConverterOptionalTypeMudLambda.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * Two booleans. They are distinguished only by position.
     */
    private fun invokeRegisterRemoteNotification(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`registerRemoteNotification`(
                FfiConverterBoolean.read(
                    buf
                ),
                FfiConverterBoolean.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A string and a Long in. The result is lowered with the PurchaseResult converter.
     */
    private fun invokePurchaseIapProduct(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            val result =
                kotlinCallbackInterface.`purchaseIapProduct`(
                    FfiConverterString.read(
                        buf
                    ),
                    FfiConverterLong.read(
                        buf
                    ),
                )
            // If the callback throws, no result is lowered and the caller gets status -1 with the
            // exception text instead of a PurchaseResult.
            return FfiConverterTypePurchaseResult.lowerIntoRustBuffer(result)
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * Four Doubles in, one Double out. All four inputs share a type, so a misordered read still
     * decodes and yields a different result without any error.
     */
    private fun invokeGetLocationDistance(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            val result =
                kotlinCallbackInterface.`getLocationDistance`(
                    FfiConverterDouble.read(
                        buf
                    ),
                    FfiConverterDouble.read(
                        buf
                    ),
                    FfiConverterDouble.read(
                        buf
                    ),
                    FfiConverterDouble.read(
                        buf
                    ),
                )
            return FfiConverterDouble.lowerIntoRustBuffer(result)
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A single string. Nothing is returned.
     */
    private fun invokeFinishTransaction(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`finishTransaction`(
                FfiConverterString.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * No arguments. The Boolean result is lowered into a new buffer.
     */
    private fun invokeHasUnfinishedTransaction(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            // Call callback method
            val result =
                kotlinCallbackInterface.`hasUnfinishedTransaction`()
            return FfiConverterBoolean.lowerIntoRustBuffer(result)
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * No arguments, and nothing is returned.
     */
    private fun invokeSendReceipt(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            // Call callback method
            kotlinCallbackInterface.`sendReceipt`()
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * No arguments. The result is a non-null String.
     */
    private fun invokeGetPasteboardString(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            // Call callback method
            val result =
                kotlinCallbackInterface.`getPasteboardString`()
            return FfiConverterString.lowerIntoRustBuffer(result)
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A single string. Nothing is returned.
     */
    private fun invokeSetPasteboardString(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`setPasteboardString`(
                FfiConverterString.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A string, then an optional string that may be null.
     */
    private fun invokeNotifyStoreChanged(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`notifyStoreChanged`(
                FfiConverterString.read(
                    buf
                ),
                FfiConverterOptionalString.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A single string in. The result is an optional external value, and null is lowered as an
     * absent value.
     */
    private fun invokeGetMemoryStoreValue(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            val result =
                kotlinCallbackInterface.`getMemoryStoreValue`(
                    FfiConverterString.read(
                        buf
                    ),
                )
            return FfiConverterOptionalTypeExternalValue.lowerIntoRustBuffer(result)
        } finally {
            RustBuffer.free(args)
        }
    }

    /**
     * A string, then an optional external value. It is decoded with the same converter
     * getMemoryStoreValue uses for its result, so a null read here reaches setMemoryStoreValue as
     * null.
     */
    private fun invokeSetMemoryStoreValue(
        kotlinCallbackInterface: PlatformInteractor,
        args: RustBuffer.ByValue,
    ): RustBuffer.ByValue {
        try {
            val buf = args.asByteBuffer()
                ?: throw InternalException("No ByteBuffer in RustBuffer; this is a Uniffi bug")
            // Call callback method
            kotlinCallbackInterface.`setMemoryStoreValue`(
                FfiConverterString.read(
                    buf
                ),
                FfiConverterOptionalTypeExternalValue.read(
                    buf
                ),
            )
            return RustBuffer.ByValue()
        } finally {
            RustBuffer.free(args)
        }
    }
}
