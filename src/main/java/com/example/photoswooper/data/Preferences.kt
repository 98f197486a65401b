package com.example.photoswooper.data

private const val DIRECTORY_LIST_SEPARATOR = "\n"

fun serializeDirectoryList(directories: List<String>): String {
    // Blank entries are dropped; names containing a newline would split apart on reading.
    return directories.filter { directory ->
        directory.isNotBlank()
    }.joinToString(DIRECTORY_LIST_SEPARATOR)
}

fun deserializeDirectoryList(serializedDirectories: String): List<String> {
    // The default value stands for no directories, so it is not split.
    return if (serializedDirectories == StringPreference.EXCLUDED_DIRECTORIES.default) {
        listOf()
    } else {
        serializedDirectories.split(DIRECTORY_LIST_SEPARATOR)
    }
}
