/*
 * FileProvider subclass with an empty body, so it behaves exactly like FileProvider.
 */
package ats.ksa.iah.core.utils;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
