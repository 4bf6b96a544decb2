package com.belnonor.compose.hints

/** Describes the alignment of hint container. */
public enum class HintAlignment {

  Top,

  Bottom,

  Start,

  End,

  Center,

  Overlap,

  TopStart,

  TopEnd,

  BottomStart,

  BottomEnd,

  StartTop,

  StartBottom,

  EndTop,

  EndBottom
}
