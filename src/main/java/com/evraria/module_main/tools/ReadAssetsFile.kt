package com.evraria.module_main.tools

import android.content.Context
import android.util.Log

fun readAssetsNameFile(context: Context, filename: String): List<String> {
    val fileList = mutableListOf<String>() // 用于存储所有文件的路径

    try {
        // 获取指定文件夹下的所有文件和目录
        val entries = context.assets.list(filename) ?: emptyArray()

        // Entries are bare names and are not checked for being folders, so a subfolder also yields
        // a URL here.
        for (entry in entries) {
            val filePath = "file:///android_asset/${filename}/${entry}" // Assets 协议需要完整路径：file:///android_asset/
            Log.e("AssetsFileUtil",filename)
            fileList.add(filePath)
        }
    } catch (e: Exception) {
        Log.e("AssetsFileUtil", "读取Assets图片失败：${e.message}", e)
        return emptyList()
    }

    return fileList
}


fun readAssetsNameFileRecursive(context: Context, folderName: String): List<String> {
    val fileList = mutableListOf<String>() // 用于存储所有文件的路径

    try {
        val assetManager = context.assets

        // 获取指定文件夹下的所有文件和目录
        val entries = assetManager.list(folderName) ?: emptyArray()
        // An entry counts as a folder only if listing it returns something, so an empty folder is
        // added as if it were a file.
        for (entry in entries) {
            val entryPath = "$folderName/$entry"

            // 检查是否是一个目录（非空目录的 list 结果不为空）
            if (assetManager.list(entryPath)?.isNotEmpty() == true) {
                // Each nested call catches its own failure, so a broken subfolder adds nothing
                // while its siblings are still read.
                fileList.addAll(readAssetsNameFileRecursive(context, entryPath))

            } else {
                val filePath ="file:///android_asset/${entryPath}"
                Log.e("AssetsFileUtil", "读取到文件：$filePath")
                fileList.add(filePath)
            }
        }
    } catch (e: Exception) {
        Log.e("AssetsFileUtil", "递归读取Assets图片失败：${e.message}", e)
        return emptyList()
    }

    return fileList
}
