/*
 * Adds nothing to FileProvider, so it behaves exactly like FileProvider.
 */
package com.motorola.journal.ai;

import androidx.core.content.FileProvider;

public final class AiFileProvider extends FileProvider {
}
