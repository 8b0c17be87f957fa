package com.bellaria.ocpos.tableorder.data.models

/** How many options of a modifier category may be chosen; ModifierCategoryMeta.getEffectiveMin relies on this order. */
enum class OptionSelectType { single, multiple, limited, oneRequired }
