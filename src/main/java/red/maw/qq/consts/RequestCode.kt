package red.maw.qq.consts

/**********************************************************************************
 * 说明：页面跳转处理的RequestCode
 *********************************************************************************/

// 文字贴纸制作页 -> 颜文字页  跳转时使用的请求码
const val REQUEST_CODE_TEXT_STICKER_MAKER_TO_KAOMIJI = 494

// 我的页面 -> 文字贴纸制作页  跳转时使用的请求码
const val REQUEST_CODE_MINE_TO_STICKER_MAKER = 496

// 我的页面 -> 表情制作页  跳转时使用的请求码
const val REQUEST_CODE_MINE_TO_EMOJI_MAKER = 495

// 我的页面 -> 文字制作  跳转时使用的请求码
const val REQUEST_CODE_MINE_TO_TEXT_MAKER = 503

// 我的页面 -> 涂鸦制作  跳转时使用的请求码
const val REQUEST_CODE_MINE_TO_PAINT_MAKER = 504

// 表情制作页 -> 表情成功页  跳转时使用的请求码
const val REQUEST_CODE_EMOJI_MAKER_TO_RESULT = 510

// 文字贴纸制作页 -> 贴纸文字成功结果页  跳转时使用的请求码
const val REQUEST_CODE_STICKER_MAKER_TO_RESULT = 508

// 涂鸦制作页 -> 贴纸文字成功结果页  跳转时使用的请求码
const val REQUEST_CODE_PAINT_MAKER_TO_RESULT = 498

// 贴纸文字制作页 -> 涂鸦制作页  跳转时使用的请求码
const val REQUEST_CODE_STICKER_MAKER_TO_PAINT_STICKER_MAKER = 505

// 贴纸文字制作页 -> 表情制作页  跳转时使用的请求码
const val REQUEST_CODE_STICKER_MAKER_TO_EMOJI_MAKER = 507

// 贴纸文字制作页 -> 文字贴纸制作页  跳转时使用的请求码
const val REQUEST_CODE_STICKER_MAKER_TO_TEXT_STICKER_MAKER = 506

// 文字制作页 -> 结果页  跳转时使用的请求码
const val REQUEST_CODE_TEXT_MAKER_TO_RESULT = 497

// 我的界面 -> 成功页  跳转时使用的请求码
// 贴纸成功页
const val REQUEST_CODE_MINE_STICKER_TO_RESULT = 501
// 表情成功页
const val REQUEST_CODE_MINE_EMOJI_TO_RESULT = 502
// 文字贴纸成功页
const val REQUEST_CODE_MINE_TEXT_TO_RESULT = 499
// 涂鸦成功页
const val REQUEST_CODE_MINE_PAINT_TO_RESULT = 500

// 首页 -> 制作贴纸页  跳转时使用的请求码
const val REQUEST_CODE_HOME_TO_STICKER_MAKER = 509

// 首页 -> 制作表情页  跳转时使用的请求码
const val REQUEST_CODE_HOME_TO_EMOJI_MAKER = 511
