// Stands in for Boxing (bilibili; not served): what the app's loader and cropper implement.
package com.bilibili.boxing.loader

interface IBoxingMediaLoader

interface IBoxingCrop
