package com.belnonor.compose.hints

/** Controls animation of box on hint anchor visibility change. */
public enum class HintAnchorAnimationMode {

  /** Box should be scaled on hint anchor visibility change. */
  Scale,

  /** Box should follow hint anchor. */
  Follow
}
