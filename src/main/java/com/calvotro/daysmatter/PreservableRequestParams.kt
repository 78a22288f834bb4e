package com.calvotro.daysmatter

// Parameter types of clover_app's PreservableRequestManager, under the names its file uses. Nothing
// implements the manager or calls these members, so each is the bare type.

/** startDownload's parameters. */
interface c2

/** submit's input. */
interface o81

/** startDownload's configuration. */
interface o83

/** execute's callback. */
interface op

/** startDownload's dispatcher. */
interface ov

/** getScheduler's answer. */
interface qq4

/** startDownload's Kotlin callback. */
interface u03
