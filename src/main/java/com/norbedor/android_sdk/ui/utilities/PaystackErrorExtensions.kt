package com.norbedor.android_sdk.ui.utilities

import com.norbedor.android_sdk.core.api.models.PaystackError
import java.io.IOException

/**
 * Only a failed connection can be mended by trying again; whatever the gateway refused is final.
 */
internal fun PaystackError.isFatal(): Boolean = cause !is IOException
