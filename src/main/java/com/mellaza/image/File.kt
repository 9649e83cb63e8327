package com.mellaza.image

import java.io.File

/**
 * The size in bytes of all files in the directory and its subdirectories.
 */
fun directorySize(directory: File): Long {
    return directory.walkTopDown().filter { it.isFile }.sumOf { it.length() }
}
