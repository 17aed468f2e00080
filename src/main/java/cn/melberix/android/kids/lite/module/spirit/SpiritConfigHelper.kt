/*
 * Gathers one JSON spirit configuration and turns it into SpiritConfig objects, then derives two
 * things from it: a list of animation URLs to fetch ahead of time, and a list of ActivatedStrategy
 * entries for a fixed set of trigger types. The raw string is read once into configLazy and shared
 * by every path, but each call still parses it again with a fresh Gson, so callers never share a
 * parsed object. getSpiritConfig falls back to a built-in JSON literal when parsing throws, while
 * the background preload only logs the failure and skips fetching. getActivatedStrategies is built
 * on getSpiritConfig and so also sees that fallback; preloadStandbySvgas can be called directly
 * with any config.
 */
package cn.melberix.android.kids.lite.module.spirit

import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * A Kotlin object is created once, on first access, with thread-safe initialization. Its only
 * state is the lazily read config string, so concurrent calls to these methods share nothing else.
 */
object SpiritConfigHelper {
  /**
   * Builds the URL list in a fixed order: for each standby action its permanent URL, then its side
   * URL, then the drag URL once at the end. For example, standby actions A and B give
   * [A.permanent, A.side, B.permanent, B.side, drag]. With no standby actions the list is just
   * [drag]. Nothing is deduplicated, so a URL shared by two actions is passed twice. This method
   * does not catch exceptions. A missing nested object in the config throws to the caller, which
   * preloadInBackground catches and logs.
   */
  fun preloadStandbySvgas(config: SpiritConfig) {
    // Only actions whose numeric actionType equals the STANDBY enum's value are kept. Every other
    // action type is left out of the preload and is not fetched here.
    config.actionConfigs.filter { it.actionType == ActionConfig.Type.STANDBY.value }
      .fold(mutableListOf<String>()) { acc, actionConfig ->
        acc.run {
          // The permanent URL is added before the side URL, so the two URLs of each action stay
          // next to each other in the list. The fold's accumulator is one list that is changed in
          // place and returned by run, so each step appends to the same list rather than copying
          // it.
          add(actionConfig.permanentSvga.svgaUrl)
            // The side URL is appended even when it equals another action's side URL. For example,
            // the three actions in the built-in fallback all use the same side animation.
            add(actionConfig.sideSvga.svgaUrl)
          this
        }
      }
      .run {
        // The drag URL is appended after the fold, so it is always the last entry and is present
        // even when no standby action matched.
        add(config.dragSvga.svgaUrl)
        // The trailing lambda is empty, so nothing here reacts to the outcome of downloadAll. The
        // value returned by run is thrown away, because preloadStandbySvgas has a block body and
        // returns Unit.
        SpiritResHelper.downloadAll(this) { }
      }
  }

  /**
   * Starts the work and returns at once, without waiting for it. No Job is kept, so callers cannot
   * cancel or await the preload, and GlobalScope ties it to no lifecycle. Calling this again
   * launches another coroutine that parses and preloads again, because nothing records that a
   * preload already ran.
   */
  fun preloadInBackground() {
    // Dispatchers.IO moves both the first read of configLazy and the parse off the calling thread.
    GlobalScope.launch(Dispatchers.IO) {
      // If this is the first read of configLazy in the process, its initializer runs here on the
      // IO thread. A caller that reads configLazy at the same moment waits on the lazy lock
      // instead of starting a second read.
      val configJson = configLazy

      // Parsing and preloading share one try, so an exception from either step ends this coroutine
      // quietly after the log line.
      try {
        // This path has no fallback, unlike getSpiritConfig: a config that Gson cannot parse means
        // nothing is preloaded, not even the built-in literal's URLs. Gson fills only the fields
        // SpiritConfig declares and ignores extra keys in the JSON.
        val spiritConfig = Gson().fromJson(configJson, SpiritConfig::class.java)
        // The freshly parsed config is used only for the URL list. It is not stored anywhere, so
        // later calls to getSpiritConfig parse the string again.
        preloadStandbySvgas(spiritConfig)
      } catch (e: Exception) {
        // Failures are only logged at debug level under the object's name. The caller of
        // preloadInBackground has already returned and gets no signal.
        LogHelper.debug("SpiritConfigHelper", e.localizedMessage)
      }
    }
  }

  /**
   * Initialized on first access and then held for the life of the process. Later writes to
   * the stored config ("ai_spirit"/"spirit_config") are not seen by this object until the process restarts. Kotlin's default
   * lazy is synchronized, so the IO coroutine and callers on other threads get the same string.
   */
  private val configLazy: String by lazy {
    // The stored config, or SpiritConfig2's built-in one when nothing is stored.
    SpiritConfig2()
  }

  /**
   * Returns a newly parsed SpiritConfig on every call, so changes a caller makes to the result are
   * not seen by other callers. Because configLazy is held for the process, every successful call
   * parses the same string and gives equal content. Any call that reaches the catch parses the
   * literal below again, since the fallback is not cached either.
   */
  fun getSpiritConfig(): SpiritConfig {
    // Only exceptions thrown while parsing configLazy are caught here. The fallback parse sits
    // inside the catch block, so an exception from it would reach the caller.
    try {
      // The first call may trigger the lazy read of the stored config on the calling thread,
      // unless preloadInBackground has already done that read on the IO thread.
      return Gson().fromJson(configLazy, SpiritConfig::class.java)
    } catch (e: Exception) {
      // After logging, the method parses the built-in literal. In it, dragSvga and each action
      // carry an svgaUrl and four space values. Each interactive points at an action through
      // actionId. Each strategy points at an interactive through interactiveId, which matches that
      // interactive's id. Each strategy also names a weightLevel that matches a level in
      // weightLevelConfigs. When editing the literal, keep these ids in step, and keep keys
      // matching SpiritConfig's field names, since Gson silently skips keys it has no field for.
      LogHelper.debug("SpiritConfigHelper", e.localizedMessage)
      // Built-in fallback used when the stored config cannot be parsed
      return Gson().fromJson("""{
	"pullTiming": 60,
	"dragSvga": {
		"svgaUrl": "https://static.example/444/1621594587541tuozhuai_cat.svga",
		"upSpace": 152,
		"downSpace": 160,
		"leftSpace": 180,
		"rightSpace": 180
	},
	"actionConfigs": [{
		"id": "60a3ae631ca6e950e3e802ef",
		"identifier": "dj1001",
		"name": "待机1",
		"actionType": 1,
		"permanentSvga": {
			"svgaUrl": "https://static.example/444/1622115632095daiji_cat.svga",
			"upSpace": 106,
			"downSpace": 98,
			"leftSpace": 128,
			"rightSpace": 128
		},
		"sideSvga": {
			"svgaUrl": "https://static.example/444/1621395751925cexi_cat.svga",
			"upSpace": 180,
			"downSpace": 185,
			"leftSpace": 175,
			"rightSpace": 258
		},
		"permanentAttribute": {
			"intervalTime": 0,
			"weight": 50
		}
	}, {
		"id": "60a47b1b7ef8b63f4a4e7451",
		"identifier": "hd1001",
		"name": "说话1",
		"actionType": 2,
		"permanentSvga": {
			"svgaUrl": "https://static.example/444/1622115645112shuohua_cat.svga",
			"upSpace": 106,
			"downSpace": 98,
			"leftSpace": 128,
			"rightSpace": 128
		},
		"sideSvga": {
			"svgaUrl": "https://static.example/444/1621395751925cexi_cat.svga",
			"upSpace": 180,
			"downSpace": 185,
			"leftSpace": 175,
			"rightSpace": 258
		},
		"permanentAttribute": {
			"intervalTime": 0,
			"weight": 50
		}
	}, {
		"id": "60a4ae83b0c2022f0ca4b3d7",
		"identifier": "hd1002",
		"name": "微笑",
		"actionType": 2,
		"permanentSvga": {
			"svgaUrl": "https://static.example/444/1622115653830weixiao_cat.svga",
			"upSpace": 106,
			"downSpace": 98,
			"leftSpace": 128,
			"rightSpace": 128
		},
		"sideSvga": {
			"svgaUrl": "https://static.example/444/1621395751925cexi_cat.svga",
			"upSpace": 180,
			"downSpace": 185,
			"leftSpace": 175,
			"rightSpace": 258
		},
		"permanentAttribute": {
			"intervalTime": 3,
			"weight": 50
		}
	}],
	"interactiveConfigs": [{
		"id": "60b09b577b0e4247bb0f9893",
		"identifier": "S1001",
		"name": "上课提醒",
		"interactionType": 1,
		"interactionResource": "来学习新课吧！",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "",
		"sideResource": "https://static.example/444/1622095452901tanhao.png",
		"interactiveType": 1,
		"interactiveResources": [{
			"router": "kidsapp://rocket/cocos_course_list"
		}]
	}, {
		"id": "60b09b587b0e4247bb0f9894",
		"identifier": "S1002",
		"name": "眼睛疲劳提醒",
		"interactionType": 1,
		"interactionResource": "注意休息哦～",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848442725zhuyixiuxi.mp3",
		"sideResource": "https://static.example/444/1622095446647aixin.png",
		"interactiveType": 0
	}, {
		"id": "60b09b587b0e4247bb0f9895",
		"identifier": "S1003",
		"name": "生日提醒",
		"interactionType": 1,
		"interactionResource": "生日快乐！",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848437677shengrikuaile.mp3",
		"sideResource": "https://static.example/444/1622095446647aixin.png",
		"interactiveType": 0
	}, {
		"id": "60b09b587b0e4247bb0f9896",
		"identifier": "A1001",
		"name": "儿童节提醒",
		"interactionType": 1,
		"interactionResource": "儿童节快乐！",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848430449ertongjiekuaile.mp3",
		"sideResource": "https://static.example/444/1622095446647aixin.png",
		"interactiveType": 0
	}, {
		"id": "60b09b587b0e4247bb0f9897",
		"identifier": "A1002",
		"name": "端午节提醒",
		"interactionType": 1,
		"interactionResource": "端午节快乐！",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848430061duanwujie.mp3",
		"sideResource": "https://static.example/444/1622095452901tanhao.png",
		"interactiveType": 0
	}, {
		"id": "60b09b597b0e4247bb0f9898",
		"identifier": "A1003",
		"name": "父亲节提醒",
		"interactionType": 1,
		"interactionResource": "父亲节快乐！",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848430730fuqinjie.mp3",
		"sideResource": "https://static.example/444/1622095446647aixin.png",
		"interactiveType": 0
	}, {
		"id": "60b09b597b0e4247bb0f9899",
		"identifier": "A1004",
		"name": "夏至提醒",
		"interactionType": 1,
		"interactionResource": "夏至快乐！",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848439471xiazhi.mp3",
		"sideResource": "https://static.example/444/1622095452901tanhao.png",
		"interactiveType": 0
	}, {
		"id": "60b09b597b0e4247bb0f989a",
		"identifier": "A1005",
		"name": "建党节提醒",
		"interactionType": 1,
		"interactionResource": "建党节快乐！",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848432706jiandangjie.mp3",
		"sideResource": "https://static.example/444/1622095452901tanhao.png",
		"interactiveType": 0
	}, {
		"id": "60b09b597b0e4247bb0f989b",
		"identifier": "A1006",
		"name": "初伏提醒",
		"interactionType": 1,
		"interactionResource": "进入初伏啦！",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848428997chufu.mp3",
		"sideResource": "https://static.example/444/1622095446647aixin.png",
		"interactiveType": 0
	}, {
		"id": "60b09b597b0e4247bb0f989c",
		"identifier": "A1007",
		"name": "中伏提醒",
		"interactionType": 1,
		"interactionResource": "进入中伏啦！",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848442124zhongfu.mp3",
		"sideResource": "https://static.example/444/1622095446647aixin.png",
		"interactiveType": 0
	}, {
		"id": "60b09b5a7b0e4247bb0f989d",
		"identifier": "A1008",
		"name": "建军节提醒",
		"interactionType": 1,
		"interactionResource": "建军节快乐！",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848433057jianjunjie.mp3",
		"sideResource": "https://static.example/444/1622095452901tanhao.png",
		"interactiveType": 0
	}, {
		"id": "60b09b5a7b0e4247bb0f989e",
		"identifier": "A1009",
		"name": "立秋提醒",
		"interactionType": 1,
		"interactionResource": "立秋啦！",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848434557liqiu.mp3",
		"sideResource": "https://static.example/444/1622095446647aixin.png",
		"interactiveType": 0
	}, {
		"id": "60b09b5a7b0e4247bb0f989f",
		"identifier": "A1010",
		"name": "七夕节提醒",
		"interactionType": 1,
		"interactionResource": "七夕快乐！",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848436980qixi.mp3",
		"sideResource": "https://static.example/444/1622095446647aixin.png",
		"interactiveType": 0
	}, {
		"id": "60b09b5a7b0e4247bb0f98a0",
		"identifier": "A1011",
		"name": "教师节提醒",
		"interactionType": 1,
		"interactionResource": "教师节快乐！",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848433329jiaoshijie.mp3",
		"sideResource": "https://static.example/444/1622095446647aixin.png",
		"interactiveType": 0
	}, {
		"id": "60b09b5b7b0e4247bb0f98a1",
		"identifier": "A1012",
		"name": "中秋节提醒",
		"interactionType": 1,
		"interactionResource": "中秋节快乐！",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848442408zhongqiujie.mp3",
		"sideResource": "https://static.example/444/1622095446647aixin.png",
		"interactiveType": 0
	}, {
		"id": "60b09b5b7b0e4247bb0f98a2",
		"identifier": "A1013",
		"name": "国庆节提醒",
		"interactionType": 1,
		"interactionResource": "国庆节快乐！",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848431762guoqingjie.mp3",
		"sideResource": "https://static.example/444/1622095446647aixin.png",
		"interactiveType": 0
	}, {
		"id": "60b09b5b7b0e4247bb0f98a3",
		"identifier": "A1014",
		"name": "重阳节提醒",
		"interactionType": 1,
		"interactionResource": "重阳节快乐！",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848428637chongyangjie.mp3",
		"sideResource": "https://static.example/444/1622095452901tanhao.png",
		"interactiveType": 0
	}, {
		"id": "60b09b5b7b0e4247bb0f98a4",
		"identifier": "A1015",
		"name": "立冬提醒",
		"interactionType": 1,
		"interactionResource": "立冬啦！",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848433898lidong.mp3",
		"sideResource": "https://static.example/444/1622095446647aixin.png",
		"interactiveType": 0
	}, {
		"id": "60b09b5b7b0e4247bb0f98a5",
		"identifier": "A1016",
		"name": "感恩节提醒",
		"interactionType": 1,
		"interactionResource": "感恩节快乐！",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848431070ganenjie.mp3",
		"sideResource": "https://static.example/444/1622095446647aixin.png",
		"interactiveType": 0
	}, {
		"id": "60b09b5c7b0e4247bb0f98a6",
		"identifier": "A1017",
		"name": "冬至提醒",
		"interactionType": 1,
		"interactionResource": "冬至快乐！",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848429760dongzhi.mp3",
		"sideResource": "https://static.example/444/1622095446647aixin.png",
		"interactiveType": 0
	}, {
		"id": "60b09b5c7b0e4247bb0f98a7",
		"identifier": "A1018",
		"name": "平安夜提醒",
		"interactionType": 1,
		"interactionResource": "今天是平安夜哦！",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848436277pinganye.mp3",
		"sideResource": "https://static.example/444/1622095446647aixin.png",
		"interactiveType": 0
	}, {
		"id": "60b09b5c7b0e4247bb0f98a8",
		"identifier": "A1019",
		"name": "圣诞节提醒",
		"interactionType": 1,
		"interactionResource": "圣诞节快乐！",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848437376shengdanjie.mp3",
		"sideResource": "https://static.example/444/1622095446647aixin.png",
		"interactiveType": 0
	}, {
		"id": "60b09b5c7b0e4247bb0f98a9",
		"identifier": "B1101",
		"name": "学生页介绍",
		"interactionType": 1,
		"interactionResource": "来岛屿探险吧～",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848439745xueshengyejieshao.mp3",
		"sideResource": "https://static.example/444/1622095446647aixin.png",
		"interactiveType": 0
	}, {
		"id": "60b09b5d7b0e4247bb0f98aa",
		"identifier": "B1201",
		"name": "品牌活动页介绍",
		"interactionType": 1,
		"interactionResource": "来看看老师和同学吧！",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848436675pinpaihuodongjieshao.mp3",
		"sideResource": "https://static.example/444/1622095452901tanhao.png",
		"interactiveType": 0
	}, {
		"id": "60b09b5d7b0e4247bb0f98ab",
		"identifier": "B1301",
		"name": "指引喵币商城",
		"interactionType": 1,
		"interactionResource": "看看喵币怎么用吧！",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848441389zhiyinmiaobishangcheng.mp3",
		"sideResource": "https://static.example/444/1622095452901tanhao.png",
		"interactiveType": 1,
		"interactiveResources": [{
			"router": "kidsapp://rocket/browser?url=https%3A%2F%2Fshop.example%2Fapp%2Fduiba%2Flogin&forcelogin=true&shared=true&title=%E5%96%B5%E5%B8%81%E5%95%86%E5%9F%8E"
		}]
	}, {
		"id": "60b09b5d7b0e4247bb0f98ac",
		"identifier": "C1001",
		"name": "指引创作",
		"interactionType": 1,
		"interactionResource": "去创作作品吧！",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848441045zhiyinchuangzuo.mp3",
		"sideResource": "https://static.example/444/1622095452901tanhao.png",
		"interactiveType": 1,
		"interactiveResources": [{
			"router": "kidsapp://rocket/create_center?title=%E8%87%AA%E7%94%B1%E5%88%9B%E4%BD%9C&forcelogin=true"
		}]
	}, {
		"id": "60b09b5d7b0e4247bb0f98ad",
		"identifier": "C1002",
		"name": "指引拓展页",
		"interactionType": 1,
		"interactionResource": "来探索拓展页吧！",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848441677zhiyintuozhanye.mp3",
		"sideResource": "https://static.example/444/1622095446647aixin.png",
		"interactiveType": 1,
		"interactiveResources": [{
			"router": "kidsapp://rocket/expand"
		}]
	}, {
		"id": "60b09b5d7b0e4247bb0f98ae",
		"identifier": "C1003",
		"name": "指引精灵家园",
		"interactionType": 1,
		"interactionResource": "去源码精灵家园看看！",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848433619jinglingjiayuan.mp3",
		"sideResource": "https://static.example/444/1622095446647aixin.png",
		"interactiveType": 1,
		"interactiveResources": [{
			"router": "kidsapp://rocket/sprite?forcelogin=true"
		}]
	}, {
		"id": "60b09b5e7b0e4247bb0f98af",
		"identifier": "C1004",
		"name": "闲聊1",
		"interactionType": 1,
		"interactionResource": "喵～喵～喵～",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848435868miaomiaomiao.mp3",
		"sideResource": "https://static.example/444/1622095446647aixin.png",
		"interactiveType": 0
	}, {
		"id": "60b09b5e7b0e4247bb0f98b0",
		"identifier": "C1005",
		"name": "闲聊2",
		"interactionType": 1,
		"interactionResource": "干嘛呀？",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848431452ganmaya.mp3",
		"sideResource": "https://static.example/444/1622095446647aixin.png",
		"interactiveType": 0
	}, {
		"id": "60b09b5e7b0e4247bb0f98b1",
		"identifier": "C1006",
		"name": "闲聊3",
		"interactionType": 1,
		"interactionResource": "今天上课了吗？",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848438340xiaokeai.mp3",
		"sideResource": "https://static.example/444/1622095446647aixin.png",
		"interactiveType": 0
	}, {
		"id": "60b09b5e7b0e4247bb0f98b2",
		"identifier": "C1007",
		"name": "闲聊4",
		"interactionType": 1,
		"interactionResource": "你吃饭了吗？",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848432331haoe.mp3",
		"sideResource": "https://static.example/444/1622095446647aixin.png",
		"interactiveType": 0
	}, {
		"id": "60b09b5f7b0e4247bb0f98b3",
		"identifier": "C1008",
		"name": "闲聊5",
		"interactionType": 1,
		"interactionResource": "我的大黄鸡能飞喔",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848429387dahuangji.mp3",
		"sideResource": "https://static.example/444/1622095446647aixin.png",
		"interactiveType": 0
	}, {
		"id": "60b09b5f7b0e4247bb0f98b4",
		"identifier": "C1009",
		"name": "闲聊6",
		"interactionType": 1,
		"interactionResource": "好想吃小鱼干呀",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848438648xiaoyugan.mp3",
		"sideResource": "https://static.example/444/1622095446647aixin.png",
		"interactiveType": 0
	}, {
		"id": "60b09b5f7b0e4247bb0f98b5",
		"identifier": "C1010",
		"name": "闲聊7",
		"interactionType": 1,
		"interactionResource": "喵喵～",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848435553miaomiao.mp3",
		"sideResource": "https://static.example/444/1622095446647aixin.png",
		"interactiveType": 0
	}, {
		"id": "60b09b5f7b0e4247bb0f98b6",
		"identifier": "C1011",
		"name": "闲聊8",
		"interactionType": 1,
		"interactionResource": "我全都知道！",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848440578zhihuimascot.mp3",
		"sideResource": "https://static.example/444/1622095446647aixin.png",
		"interactiveType": 0
	}, {
		"id": "60b09b607b0e4247bb0f98b7",
		"identifier": "C1012",
		"name": "闲聊9",
		"interactionType": 1,
		"interactionResource": "去源码蛋岛冒险呀",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848440262yuanmadandao.mp3",
		"sideResource": "https://static.example/444/1622095446647aixin.png",
		"interactiveType": 0
	}, {
		"id": "60b09b607b0e4247bb0f98b8",
		"identifier": "C1013",
		"name": "闲聊10",
		"interactionType": 1,
		"interactionResource": "注意保护视力哦",
		"actionId": "60a47b1b7ef8b63f4a4e7451",
		"voice": "https://static.example/444/1621848427786baohushili.mp3",
		"sideResource": "https://static.example/444/1622095446647aixin.png",
		"interactiveType": 0
	}],
	"strategyConfigs": [{
		"id": "60b09c82457ff54226e70f80",
		"identifier": "S1001",
		"ascriptionType": 1,
		"triggerType": 10001,
		"strategyDesc": "上课提醒",
		"interactiveId": "60b09b577b0e4247bb0f9893",
		"weightLevel": "S",
		"secondWeight": 10
	}, {
		"id": "60b09c82457ff54226e70f81",
		"identifier": "S1002",
		"ascriptionType": 2,
		"triggerType": 1,
		"strategyDesc": "眼睛疲劳提醒",
		"interactiveId": "60b09b587b0e4247bb0f9894",
		"weightLevel": "S",
		"secondWeight": 20,
		"eyeFatigueCondition": {
			"duration": 900
		}
	}, {
		"id": "60b09c82457ff54226e70f82",
		"identifier": "S1003",
		"ascriptionType": 1,
		"triggerType": 10002,
		"strategyDesc": "生日提醒",
		"interactiveId": "60b09b587b0e4247bb0f9895",
		"weightLevel": "S",
		"secondWeight": 30
	}, {
		"id": "60b09c82457ff54226e70f83",
		"identifier": "A1001",
		"ascriptionType": 1,
		"triggerType": 10003,
		"strategyDesc": "儿童节提醒",
		"interactiveId": "60b09b587b0e4247bb0f9896",
		"weightLevel": "A",
		"secondWeight": 30
	}, {
		"id": "60b09c82457ff54226e70f84",
		"identifier": "A1002",
		"ascriptionType": 1,
		"triggerType": 10003,
		"strategyDesc": "端午节提醒",
		"interactiveId": "60b09b587b0e4247bb0f9897",
		"weightLevel": "A",
		"secondWeight": 30
	}, {
		"id": "60b09c82457ff54226e70f85",
		"identifier": "A1003",
		"ascriptionType": 1,
		"triggerType": 10003,
		"strategyDesc": "父亲节提醒",
		"interactiveId": "60b09b597b0e4247bb0f9898",
		"weightLevel": "A",
		"secondWeight": 30
	}, {
		"id": "60b09c82457ff54226e70f86",
		"identifier": "A1004",
		"ascriptionType": 1,
		"triggerType": 10003,
		"strategyDesc": "夏至提醒",
		"interactiveId": "60b09b597b0e4247bb0f9899",
		"weightLevel": "A",
		"secondWeight": 30
	}, {
		"id": "60b09c82457ff54226e70f87",
		"identifier": "A1005",
		"ascriptionType": 1,
		"triggerType": 10003,
		"strategyDesc": "建党节提醒",
		"interactiveId": "60b09b597b0e4247bb0f989a",
		"weightLevel": "A",
		"secondWeight": 30
	}, {
		"id": "60b09c82457ff54226e70f88",
		"identifier": "A1006",
		"ascriptionType": 1,
		"triggerType": 10003,
		"strategyDesc": "初伏提醒",
		"interactiveId": "60b09b597b0e4247bb0f989b",
		"weightLevel": "A",
		"secondWeight": 30
	}, {
		"id": "60b09c82457ff54226e70f89",
		"identifier": "A1007",
		"ascriptionType": 1,
		"triggerType": 10003,
		"strategyDesc": "中伏提醒",
		"interactiveId": "60b09b597b0e4247bb0f989c",
		"weightLevel": "A",
		"secondWeight": 30
	}, {
		"id": "60b09c82457ff54226e70f8a",
		"identifier": "A1008",
		"ascriptionType": 1,
		"triggerType": 10003,
		"strategyDesc": "建军节提醒",
		"interactiveId": "60b09b5a7b0e4247bb0f989d",
		"weightLevel": "A",
		"secondWeight": 30
	}, {
		"id": "60b09c82457ff54226e70f8b",
		"identifier": "A1009",
		"ascriptionType": 1,
		"triggerType": 10003,
		"strategyDesc": "立秋提醒",
		"interactiveId": "60b09b5a7b0e4247bb0f989e",
		"weightLevel": "A",
		"secondWeight": 30
	}, {
		"id": "60b09c82457ff54226e70f8c",
		"identifier": "A1010",
		"ascriptionType": 1,
		"triggerType": 10003,
		"strategyDesc": "七夕节提醒",
		"interactiveId": "60b09b5a7b0e4247bb0f989f",
		"weightLevel": "A",
		"secondWeight": 30
	}, {
		"id": "60b09c82457ff54226e70f8d",
		"identifier": "A1011",
		"ascriptionType": 1,
		"triggerType": 10003,
		"strategyDesc": "教师节提醒",
		"interactiveId": "60b09b5a7b0e4247bb0f98a0",
		"weightLevel": "A",
		"secondWeight": 30
	}, {
		"id": "60b09c82457ff54226e70f8e",
		"identifier": "A1012",
		"ascriptionType": 1,
		"triggerType": 10003,
		"strategyDesc": "中秋节提醒",
		"interactiveId": "60b09b5b7b0e4247bb0f98a1",
		"weightLevel": "A",
		"secondWeight": 30
	}, {
		"id": "60b09c82457ff54226e70f8f",
		"identifier": "A1013",
		"ascriptionType": 1,
		"triggerType": 10003,
		"strategyDesc": "国庆节提醒",
		"interactiveId": "60b09b5b7b0e4247bb0f98a2",
		"weightLevel": "A",
		"secondWeight": 30
	}, {
		"id": "60b09c82457ff54226e70f90",
		"identifier": "A1014",
		"ascriptionType": 1,
		"triggerType": 10003,
		"strategyDesc": "重阳节提醒",
		"interactiveId": "60b09b5b7b0e4247bb0f98a3",
		"weightLevel": "A",
		"secondWeight": 30
	}, {
		"id": "60b09c82457ff54226e70f91",
		"identifier": "A1015",
		"ascriptionType": 1,
		"triggerType": 10003,
		"strategyDesc": "立冬提醒",
		"interactiveId": "60b09b5b7b0e4247bb0f98a4",
		"weightLevel": "A",
		"secondWeight": 30
	}, {
		"id": "60b09c82457ff54226e70f92",
		"identifier": "A1016",
		"ascriptionType": 1,
		"triggerType": 10003,
		"strategyDesc": "感恩节提醒",
		"interactiveId": "60b09b5b7b0e4247bb0f98a5",
		"weightLevel": "A",
		"secondWeight": 30
	}, {
		"id": "60b09c82457ff54226e70f93",
		"identifier": "A1017",
		"ascriptionType": 1,
		"triggerType": 10003,
		"strategyDesc": "冬至提醒",
		"interactiveId": "60b09b5c7b0e4247bb0f98a6",
		"weightLevel": "A",
		"secondWeight": 30
	}, {
		"id": "60b09c82457ff54226e70f94",
		"identifier": "A1018",
		"ascriptionType": 1,
		"triggerType": 10003,
		"strategyDesc": "平安夜提醒",
		"interactiveId": "60b09b5c7b0e4247bb0f98a7",
		"weightLevel": "A",
		"secondWeight": 30
	}, {
		"id": "60b09c82457ff54226e70f95",
		"identifier": "A1019",
		"ascriptionType": 1,
		"triggerType": 10003,
		"strategyDesc": "圣诞节提醒",
		"interactiveId": "60b09b5c7b0e4247bb0f98a8",
		"weightLevel": "A",
		"secondWeight": 30
	}, {
		"id": "60b09c82457ff54226e70f96",
		"identifier": "B1101",
		"ascriptionType": 2,
		"triggerType": 3,
		"strategyDesc": "学生页介绍",
		"interactiveId": "60b09b5c7b0e4247bb0f98a9",
		"weightLevel": "B",
		"secondWeight": 20,
		"studentPageIntroductionCondition": {
			"withinTimes": 3
		}
	}, {
		"id": "60b09c82457ff54226e70f97",
		"identifier": "B1201",
		"ascriptionType": 2,
		"triggerType": 4,
		"strategyDesc": "品牌活动页介绍",
		"interactiveId": "60b09b5d7b0e4247bb0f98aa",
		"weightLevel": "B",
		"secondWeight": 20,
		"columnIntroductionCondition": {
			"withinTimes": 3,
			"targetURL": "https://events.example/h5/pp2020"
		}
	}, {
		"id": "60b09c82457ff54226e70f98",
		"identifier": "B1301",
		"ascriptionType": 1,
		"triggerType": 10004,
		"strategyDesc": "指引喵币商城",
		"interactiveId": "60b09b5d7b0e4247bb0f98ab",
		"weightLevel": "B",
		"secondWeight": 50
	}, {
		"id": "60b09c82457ff54226e70f99",
		"identifier": "C1001",
		"ascriptionType": 2,
		"triggerType": 6,
		"strategyDesc": "指引创作",
		"interactiveId": "60b09b5d7b0e4247bb0f98ac",
		"weightLevel": "C",
		"secondWeight": 20
	}, {
		"id": "60b09c82457ff54226e70f9a",
		"identifier": "C1002",
		"ascriptionType": 2,
		"triggerType": 7,
		"strategyDesc": "指引拓展页",
		"interactiveId": "60b09b5d7b0e4247bb0f98ad",
		"weightLevel": "C",
		"secondWeight": 20
	}, {
		"id": "60b09c82457ff54226e70f9b",
		"identifier": "C1003",
		"ascriptionType": 2,
		"triggerType": 2,
		"strategyDesc": "指引精灵家园",
		"interactiveId": "60b09b5d7b0e4247bb0f98ae",
		"weightLevel": "C",
		"secondWeight": 20
	}, {
		"id": "60b09c82457ff54226e70f9c",
		"identifier": "C1004",
		"ascriptionType": 2,
		"triggerType": 5,
		"strategyDesc": "闲聊1",
		"interactiveId": "60b09b5e7b0e4247bb0f98af",
		"weightLevel": "C",
		"secondWeight": 10
	}, {
		"id": "60b09c82457ff54226e70f9d",
		"identifier": "C1005",
		"ascriptionType": 2,
		"triggerType": 5,
		"strategyDesc": "闲聊2",
		"interactiveId": "60b09b5e7b0e4247bb0f98b0",
		"weightLevel": "C",
		"secondWeight": 10
	}, {
		"id": "60b09c82457ff54226e70f9e",
		"identifier": "C1006",
		"ascriptionType": 2,
		"triggerType": 5,
		"strategyDesc": "闲聊3",
		"interactiveId": "60b09b5e7b0e4247bb0f98b1",
		"weightLevel": "C",
		"secondWeight": 10
	}, {
		"id": "60b09c82457ff54226e70f9f",
		"identifier": "C1007",
		"ascriptionType": 2,
		"triggerType": 5,
		"strategyDesc": "闲聊4",
		"interactiveId": "60b09b5e7b0e4247bb0f98b2",
		"weightLevel": "C",
		"secondWeight": 10
	}, {
		"id": "60b09c82457ff54226e70fa0",
		"identifier": "C1008",
		"ascriptionType": 2,
		"triggerType": 5,
		"strategyDesc": "闲聊5",
		"interactiveId": "60b09b5f7b0e4247bb0f98b3",
		"weightLevel": "C",
		"secondWeight": 10
	}, {
		"id": "60b09c82457ff54226e70fa1",
		"identifier": "C1009",
		"ascriptionType": 2,
		"triggerType": 5,
		"strategyDesc": "闲聊6",
		"interactiveId": "60b09b5f7b0e4247bb0f98b4",
		"weightLevel": "C",
		"secondWeight": 10
	}, {
		"id": "60b09c82457ff54226e70fa2",
		"identifier": "C1010",
		"ascriptionType": 2,
		"triggerType": 5,
		"strategyDesc": "闲聊7",
		"interactiveId": "60b09b5f7b0e4247bb0f98b5",
		"weightLevel": "C",
		"secondWeight": 10
	}, {
		"id": "60b09c82457ff54226e70fa3",
		"identifier": "C1011",
		"ascriptionType": 2,
		"triggerType": 5,
		"strategyDesc": "闲聊8",
		"interactiveId": "60b09b5f7b0e4247bb0f98b6",
		"weightLevel": "C",
		"secondWeight": 10
	}, {
		"id": "60b09c82457ff54226e70fa4",
		"identifier": "C1012",
		"ascriptionType": 2,
		"triggerType": 5,
		"strategyDesc": "闲聊9",
		"interactiveId": "60b09b607b0e4247bb0f98b7",
		"weightLevel": "C",
		"secondWeight": 10
	}, {
		"id": "60b09c82457ff54226e70fa5",
		"identifier": "C1013",
		"ascriptionType": 2,
		"triggerType": 5,
		"strategyDesc": "闲聊10",
		"interactiveId": "60b09b607b0e4247bb0f98b8",
		"weightLevel": "C",
		"secondWeight": 10
	}],
	"weightLevelConfigs": [{
		"id": "60a3ae111ca6e950e3e802ea",
		"level": "S",
		"weight": 20,
		"demotedLevel": 2
	}, {
		"id": "60a3ae111ca6e950e3e802eb",
		"level": "A",
		"weight": 10,
		"demotedLevel": 1
	}, {
		"id": "60a3ae111ca6e950e3e802ec",
		"level": "B",
		"weight": 5,
		"demotedLevel": 1
	}, {
		"id": "60a3ae111ca6e950e3e802ed",
		"level": "C",
		"weight": 3,
		"demotedLevel": 1
	}, {
		"id": "60a3ae111ca6e950e3e802ee",
		"level": "D",
		"weight": 1,
		"demotedLevel": 0
	}]
}""",SpiritConfig::class.java)
    }
  }

  /**
   * Returns one ActivatedStrategy for each strategy whose triggerType is in the four-value set
   * below, in the order the strategies appear in the config. If none match, the list is empty. It
   * reads through getSpiritConfig, so a stored config that cannot be parsed yields strategies from
   * the built-in literal rather than an error, and each call parses the config again.
   */
  fun getActivatedStrategies(): List<ActivatedStrategy> {
    // The filter keeps strategies by their triggerType only. ascriptionType, weightLevel,
    // secondWeight and any condition objects play no part in whether a strategy is selected here.
    return getSpiritConfig().strategyConfigs.filter {
        // The list of allowed values is built anew for each strategy the filter tests. Adding a
        // trigger type to the selection means adding its enum value here. A strategy whose
        // triggerType matches none of these four values is dropped, whatever else it holds.
        listOf(
          StrategyConfig.TriggerType.CHAT.value,
          StrategyConfig.TriggerType.CREATE.value,
          StrategyConfig.TriggerType.CONTENT.value,
          StrategyConfig.TriggerType.CODE_HOUSE.value
        ).contains(it.triggerType)
      }
      .fold(mutableListOf<ActivatedStrategy>()) { acc, strategyConfig ->
        acc.run {
          // The strategy's id is passed as both the first and the second constructor argument, the
          // fourth argument is null, and the whole StrategyConfig is passed last. So every entry
          // built here starts from those same values, whichever strategy it comes from.
          add(
            ActivatedStrategy(
              strategyConfig.id,
              strategyConfig.id,
              strategyConfig.triggerType,
              null,
              strategyConfig
            )
          )
          // run returns the accumulator itself, so the fold keeps adding to one list. That same
          // mutable list becomes the method's return value and is handed to the caller under the
          // read-only List type.
          this
        }
      }
  }
}
