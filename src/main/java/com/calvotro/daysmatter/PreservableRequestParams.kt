package com.calvotro.daysmatter

// Parameter types of clover_app's PreservableRequestManager, under the names its file uses. Nothing
// implements the manager or calls these members, so each is the bare type.

/** startDownload's parameters. */
interface PreservableDownloadParameters

/** submit's input. */
interface PreservableSubmitInput

/** startDownload's configuration. */
interface PreservableDownloadConfiguration

/** execute's callback. */
interface PreservableExecuteCallback

/** startDownload's dispatcher. */
interface PreservableDownloadDispatcher

/** getScheduler's answer. */
interface PreservableRequestScheduler

/** startDownload's Kotlin callback. */
interface PreservableKotlinCallback
