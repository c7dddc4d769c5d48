/*
 * Turns stored startup-performance events into a StartTimeJsonBean of total, per-component and
 * system-stage costs. The DAO overload loads every row for the event's ua, derives the time tag,
 * and hands off to the list overload. That overload keeps "app_life_time" marks in a map and
 * parses the other rows' extendInfo JSON into EventDetail items. It then calls four helpers in a
 * fixed order: total, trigger events, component costs, system stages. The first three share
 * eventList and remove what they consume, so each later helper sees only leftovers; the last uses
 * the marks and the earlier sums to fill system stages and may rebuild the total.
 */
package com.nd.component.upload;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.defaultfactorybusiness.ApfEventBean;
import com.nd.smartcan.appfactory.defaultfactorybusiness.ApfEventBeanOrmDao;
import com.nd.smartcan.appfactory.defaultfactorybusiness.PerformanceUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 上传到服务器数据封装器
 */
public class StartTimeJsonBeanGenerator {

    /**
     * Log tag, the fully qualified class name, used for the JSON parse warning.
     */
    private static final String TAG = StartTimeJsonBeanGenerator.class.getName();

    /**
     * Instances carry no state, since every working method is static; the Boolean.FALSE branch
     * never runs because it unboxes to false.
     */
    public StartTimeJsonBeanGenerator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 供外部调用，一键封装
     * @param apfEventBeanOrmDao 封装依赖的数据库工具
     * @param apfEventBean 封装依赖的case标志
     * @return 封装结果
     */
    public static StartTimeJsonBean generateJsonBean(ApfEventBeanOrmDao apfEventBeanOrmDao, ApfEventBean apfEventBean) {
        // A null event gives null before any database read, since its ua is needed for the query.
        if (apfEventBean == null) {
            return null;
        }

        //拿到数据，就一次从db中拿
        List<ApfEventBean> data = PerformanceUtils.getAllDataByUa(apfEventBeanOrmDao, apfEventBean.getUa(), "appFactoryPerformance");
        long startTimeTag = 0;
        if (apfEventBean.getUa() != null){
            // The ua is expected as "appfactory_per@@" followed by digits, e.g.
            // "appfactory_per@@1500" gives a tag of 1500; a null ua leaves the tag at 0, and a
            // non-numeric remainder makes Long.valueOf throw NumberFormatException.
            startTimeTag = Long.valueOf(apfEventBean.getUa().replace("appfactory_per@@" , ""));
        }
        // Delegates with the loaded rows; null or empty rows yield null there.
        return generateJsonBean(data, startTimeTag);
    }

    /**
     * 根据事件，进行具象化封装
     * @param apfEventBeanList        带封装信息
     * @param startTimeTag 此标签为 UA值，没有则为0
     */
    public static StartTimeJsonBean generateJsonBean(List<ApfEventBean> apfEventBeanList, long startTimeTag) {
        StartTimeJsonBean startTimeJsonBean = null;

        // With no rows there is nothing to report, so null is returned rather than an empty bean.
        if (apfEventBeanList == null || apfEventBeanList.size() == 0) {
            return null;
        }

        //总耗时
        StartTimeJsonBean.TotalTimeCost totalTimeCost = new StartTimeJsonBean.TotalTimeCost();
        //系统耗时
        List<StartTimeJsonBean.DetailTimeCost> sysDetailTimeCosts = totalTimeCost.getSysTimeList();
        //业务耗时
        List<StartTimeJsonBean.ComponentTimeCost> componentTimeCostList = new ArrayList<>();
        //触发事件UI阻塞耗时
        List<StartTimeJsonBean.DetailTimeCost> triggerEventCosts = new ArrayList<>();
        //各个事件的耗时统计
        HashMap<String, Long> appLifeMap = new HashMap<>();
        //业务自定义事件的耗时统计，此处初始化，该值会在下面的loop中被赋值
        List<StartTimeJsonBean.EventDetail> eventList = new ArrayList<>();

        // Each row goes one of two ways by name prefix: lifecycle marks into appLifeMap,
        // everything else into eventList as an EventDetail.
        for (ApfEventBean androidEventBean : apfEventBeanList) {

            //处理类似“app_life_time”这种的,即各个事件的耗时标志时
            if (androidEventBean.getEventName().startsWith("app_life_time")) {
                // Only the first value seen for a mark name is kept and later duplicates are
                // ignored; extendInfo must be a decimal number here, and this parse sits outside
                // the try, so a NumberFormatException reaches the caller.
                if (appLifeMap.get(androidEventBean.getEventName()) == null) {
                    appLifeMap.put(androidEventBean.getEventName(), Long.valueOf(androidEventBean.getExtendInfo()));
                }
            } else {
                //初始化item
                //处理的是自定义事件的耗时统计
                StartTimeJsonBean.EventDetail eventDetail = new StartTimeJsonBean.EventDetail();
                try {
                    // For custom events extendInfo is a JSON object holding eventName, id (the
                    // component), extendInfo (begin time) and timeMillis (end time).
                    JSONObject jObject = new JSONObject(androidEventBean.getExtendInfo());
                    //目前，事件名（标识，key）,组件id都是由json传递过来的，信息存储于extendInfo中(用于目前存储急需，可丰富)
                    eventDetail.eventName = jObject.optString("eventName");
                    eventDetail.componentId = jObject.optString("id");

                    // Missing times default to 0; the helpers later take end minus begin, e.g.
                    // begin 1000 and end 1800 give a cost of 800.
                    eventDetail.beginTimeMillis = jObject.optLong("extendInfo", 0L);
                    eventDetail.endTimeMillis = jObject.optLong("timeMillis", 0L);

                    // Added only after the whole object parses; a JSONException skips the row with
                    // just a warning.
                    eventList.add(eventDetail);

                } catch (JSONException e) {
                    Logger.w(TAG, "json转换失败!");
                }
            }
        }

        //初始化totalTimeCost（总时间）
        long sumTime = initTotalTimeCost(totalTimeCost, eventList, appLifeMap);
        //初始化业务方按钮的事件阻塞时间
        long triggerEventTime = initEventTimeCost(triggerEventCosts, eventList);
        //初始化业务组件各项耗时的统计
        long bizTime = initComponentTimeCostList(componentTimeCostList, eventList);
        //系统初始化各个点之间的耗时
        long rebuiltTime = initSysDetailTimeCost(sysDetailTimeCosts, triggerEventCosts, appLifeMap, sumTime, triggerEventTime, bizTime);
        // When startApp gave no cost, the value from initSysDetailTimeCost is used: the stage sum
        // rebuilt there when sumTime was 0, otherwise sumTime itself.
        if (totalTimeCost.getCost() == 0) {
            totalTimeCost.setCost(rebuiltTime);
        }
        //生成AppInfo，目前只处理时间属性
        StartTimeJsonBean.AppInfo appInfo = new StartTimeJsonBean.AppInfo(startTimeTag);
        startTimeJsonBean = new StartTimeJsonBean();

        //填充datebean
        startTimeJsonBean.setTotalTimeCost(totalTimeCost);
        // componentTimeCostList holds only entries built from leftover custom events; trigger
        // events reach the output only through the Android_blockuievent stage inside
        // totalTimeCost.
        startTimeJsonBean.setComponentTimeCostList(componentTimeCostList);
        startTimeJsonBean.setAppInfo(appInfo);
        // The same tag goes both into AppInfo and into the bean's own timeTag.
        startTimeJsonBean.setTimeTag(startTimeTag);
        return startTimeJsonBean;
    }

    /**
     * 初始化总耗时
     * @param totalTimeCost
     * @param eventList 业务方自定义的事件耗时
     * @param appLifeMap 各个特定事件的耗时统计
     */
    private static long initTotalTimeCost(StartTimeJsonBean.TotalTimeCost totalTimeCost, List<StartTimeJsonBean.EventDetail> eventList, HashMap<String, Long> appLifeMap) {
        long sumTime = 0;

        // Returns 0 and leaves totalTimeCost untouched when there are no custom events.
        if (totalTimeCost == null || eventList == null || eventList.size() == 0) {
            return sumTime;
        }

        for (StartTimeJsonBean.EventDetail eventDetail : eventList) {
            // Only the first "startApp" event counts, and only while the cost is still 0; e.g.
            // begin 1000, end 3500, a main container mark of 400 and a first tab mark of 300 give
            // a cost of 2500 and a sumTime of 3200.
            if ("startApp".equals(eventDetail.eventName) && totalTimeCost.getCost() == 0) {
                totalTimeCost.setCost(eventDetail.endTimeMillis - eventDetail.beginTimeMillis);
                totalTimeCost.setName("all");
                totalTimeCost.setDesc("总时间");
                //队列中移除此项
                eventList.remove(eventDetail);
                long android_app_initTime = totalTimeCost.getCost();
                long firstActivityTime = 0L;
                if (appLifeMap.get("app_life_time_main_container_activity") != null) {
                    firstActivityTime = appLifeMap.get("app_life_time_main_container_activity");
                }

                long firstTabTime = 0L;
                if (appLifeMap.get("app_life_timetab_startActivity") != null) {
                    firstTabTime = appLifeMap.get("app_life_timetab_startActivity");
                }

                //三个特殊时间的累加
                sumTime = android_app_initTime + firstActivityTime + firstTabTime;

                // Leaving the loop right after the remove keeps the for-each iterator from
                // advancing over the changed list, which would throw
                // ConcurrentModificationException.
                break;
            }
        }

        // sumTime stays 0 if no startApp event matched, which makes initSysDetailTimeCost rebuild
        // the total.
        return sumTime;
    }

    /**
     * 处理业务方按钮的事件阻塞时间
     */
    private static long initEventTimeCost(List<StartTimeJsonBean.DetailTimeCost> triggerEventCosts, List<StartTimeJsonBean.EventDetail> eventList) {
        long triggerEventTime = 0;
        if (triggerEventCosts == null || eventList == null || eventList.size() == 0) {
            return 0;
        }

        //存放需要在目标队列中移除的算上事件，防止在for循环的时候，移除，会越界
        List<StartTimeJsonBean.EventDetail> needToRemoveList = new ArrayList<>();
        for (StartTimeJsonBean.EventDetail eventDetail : eventList) {
            // Each "trigger_event_when_init" event becomes a cost named by its componentId; e.g.
            // two events of 120 and 80 give 200 in total.
            if ("trigger_event_when_init".equals(eventDetail.eventName)) {
                StartTimeJsonBean.DetailTimeCost triggerEventCost = new StartTimeJsonBean.DetailTimeCost();
                triggerEventCost.setName(eventDetail.componentId);
                triggerEventCost.setCost(eventDetail.endTimeMillis - eventDetail.beginTimeMillis);
                triggerEventCosts.add(triggerEventCost);
                triggerEventTime += triggerEventCost.getCost();
                // Matched events are collected and removed after the loop, so they never reach the
                // component pass.
                needToRemoveList.add(eventDetail);

            }
        }
        //在外部将此事件移除
        eventList.removeAll(needToRemoveList);

        return triggerEventTime;
    }


    /**
     * 初始化每个组件的耗时情况
     * 为区别于ComponentTimeCost#detailTimes List中的内部自定义事件
     * 此处队列中的EventDetail对象将会为ComponentTimeCost填充detailTimes属性
     */
    private static long initComponentTimeCostList(List<StartTimeJsonBean.ComponentTimeCost> componentTimeCostList, List<StartTimeJsonBean.EventDetail> eventList) {
        long bizTime = 0;

        if (componentTimeCostList == null || eventList == null || eventList.size() == 0) {
            return 0;
        }

        //存放需要在目标队列中移除的算上事件，防止在for循环的时候，移除，会越界
        List<StartTimeJsonBean.EventDetail> needToRemoveList = new ArrayList<>();

        // Every event left here is handled, since startApp and trigger events were already
        // removed.
        for (StartTimeJsonBean.EventDetail eventDetail : eventList) {

            // Either the existing entry for this componentId or a fresh one with no name.
            StartTimeJsonBean.ComponentTimeCost target = getComponentTimeCost(componentTimeCostList, eventDetail.componentId);
            // getComponentTimeCost never returns null, so this branch runs for each remaining
            // event.
            if (target != null) {
                //多次循环后，总业务时间是组件及其自定义事件的时间之和
                long cost = eventDetail.endTimeMillis - eventDetail.beginTimeMillis;
                // A set name marks an entry already in the list, whose cost is accumulated; e.g.
                // events of 100 and 50 for component "a" give one entry costing 150 with two
                // detail rows, and bizTime 150.
                if (target.getName() != null) {
                    //已经存在于队列的ComponentTimeCost，那么我们累加，否则，填充
                    cost += target.getCost();
                    target.setCost(cost);
                } else {
                    //此项为组件内置
                    long componentCost = eventDetail.endTimeMillis - eventDetail.beginTimeMillis;
                    // A fresh entry takes the componentId as its name and is added to the list, so
                    // later events with the same id find it.
                    target.setName(eventDetail.componentId);
                    target.setCost(componentCost);
                    componentTimeCostList.add(target);
                }

                //自定义事件也被统计
                StartTimeJsonBean.DetailTimeCost diyCost = new StartTimeJsonBean.DetailTimeCost();
                diyCost.setName(eventDetail.eventName);
                diyCost.setDesc(eventDetail.eventName);
                diyCost.setCost(eventDetail.endTimeMillis - eventDetail.beginTimeMillis);
                // Each event is also kept as its own detail row under its component, named by
                // eventName.
                target.addDetailTimeCost(diyCost);

                // Each event adds its cost to exactly one component, so bizTime equals the sum of
                // all component costs.
                bizTime += (eventDetail.endTimeMillis - eventDetail.beginTimeMillis);

                needToRemoveList.add(eventDetail);
            }
        }

        // Removal waits until after the loop for the same iterator reason as above.
        eventList.removeAll(needToRemoveList);
        return bizTime;
    }

    /**
     * Linear search by name; an empty list, a null id or no match each yield a new unnamed
     * ComponentTimeCost, which callers tell apart by getName() being null.
     */
    private static StartTimeJsonBean.ComponentTimeCost getComponentTimeCost(List<StartTimeJsonBean.ComponentTimeCost> componentTimeCostList, String componentId) {

        if (componentTimeCostList == null || componentTimeCostList.size() == 0 || componentId == null) {
            return new StartTimeJsonBean.ComponentTimeCost();
        }

        for (StartTimeJsonBean.ComponentTimeCost componentTimeCost : componentTimeCostList) {
            if (componentId.equals(componentTimeCost.getName())) {
                return componentTimeCost;
            }
        }

        return new StartTimeJsonBean.ComponentTimeCost();
    }

    /**
     * 初始化系统方法的耗时时间
     *
     * @param detailTimeCosts List<StartTimeJsonBean.DetailTimeCost>
     * @param totalTime 总耗时
     * @param triggerEventTime 阻塞UI的事件耗时
     * @param bizTime 业务总耗时
     * @return the total, rebuilt from the parts when totalTime is 0
     */
    private static long initSysDetailTimeCost(List<StartTimeJsonBean.DetailTimeCost> detailTimeCosts, List<StartTimeJsonBean.DetailTimeCost> triggerEventCosts, HashMap<String, Long> appLife, long totalTime, long triggerEventTime, long bizTime) {
        //没有标志性的时间点
        if (detailTimeCosts == null || appLife == null || appLife.size() == 0) {
            // With no lifecycle marks, no stage rows are added and the given total is returned as
            // is.
            return totalTime;
        }
        //判断每个需要计算阶段的值存不存在，不存在赋值为0，不影响后续逻辑
        long attTime = 0;
        // Each mark below defaults to 0 when absent, so a missing stage simply drops out of the
        // sums.
        if (appLife.get("app_life_timeend_attachBaseContext") != null) {
            attTime = appLife.get("app_life_timeend_attachBaseContext");
        }

        long androidProviderTime = 0;
        if (appLife.get("app_life_timeend_provider") != null) {
            androidProviderTime = appLife.get("app_life_timeend_provider");
        }

        long androidCheckStoreTime = 0;
        if (appLife.get("app_life_timeend_check_store") != null) {
            androidCheckStoreTime = appLife.get("app_life_timeend_check_store");
        }

        long android_maf_initTime = 0;
        if (appLife.get("app_life_timeend_maf") != null) {
            android_maf_initTime = appLife.get("app_life_timeend_maf");
        }

        long android_app_initTime = 0;
        if (appLife.get("app_life_timeend_appfactory") != null) {
            android_app_initTime = appLife.get("app_life_timeend_appfactory");
        }

        //biz, business，组件的onInit时间，简写为biz，常用于标识组件的初始化
        long android_biz_component_bizInitTime = 0;
        if (appLife.get("app_life_timeend_business_com_on_init") != null) {
            android_biz_component_bizInitTime = appLife.get("app_life_timeend_business_com_on_init");
        }

        long android_biz_component_afinitTime = 0;
        if (appLife.get("app_life_timeend_business_com_after_init") != null) {
            android_biz_component_afinitTime = appLife.get("app_life_timeend_business_com_after_init");
        }

        long firstTabTime = 0;
        if (appLife.get("app_life_timetab_startActivity") != null) {
            firstTabTime = appLife.get("app_life_timetab_startActivity");
        }

        long firstActivityTime = 0;
        if (appLife.get("app_life_time_main_container_activity") != null) {
            firstActivityTime = appLife.get("app_life_time_main_container_activity");
        }

        long alllogin = 0;
        if (appLife.get("app_life_timeend_business_com_all_login") != null) {
            alllogin = appLife.get("app_life_timeend_business_com_all_login");
        }

        long android_skinlogin = 0;
        if (appLife.get("app_life_timeskin_loader") != null) {
            android_skinlogin = appLife.get("app_life_timeskin_loader");
        }

        long android_skinlogin_wait = 0;
        if (appLife.get("app_life_time_skin_loader_wait") != null) {
            android_skinlogin_wait = appLife.get("app_life_time_skin_loader_wait");
        }

        long android_uc = 0;
        long android_splash = 0;
        long android_splash_uctomain = 0;
        // The UC, splash and UC-to-main spans are differences of absolute marks, need the UC end
        // mark, and each needs both of its ends positive; e.g. splash end 1000, UC begin 1200, UC
        // end 2000 and main begin 2100 give splash 200, uc 800 and uctomain 100.
        if (appLife.get("app_life_timegopage_uc_end") != null) {
            long uc_endTime = appLife.get("app_life_timegopage_uc_end");

            if (appLife.get("app_life_timegopage_uc_begin") != null) {
                long uc_beginTime = appLife.get("app_life_timegopage_uc_begin");
                if (uc_beginTime > 0 && uc_endTime > 0) {
                    android_uc = uc_endTime - uc_beginTime;
                }

                // The splash span also needs the UC begin mark, as it ends where UC starts.
                if (appLife.get("app_life_timesplash_end_gopage_next") != null) {
                    long splash_beginTime = appLife.get("app_life_timesplash_end_gopage_next");
                    if (uc_beginTime > 0 && splash_beginTime > 0) {
                        android_splash = uc_beginTime - splash_beginTime;
                    }
                }
            }

            if (appLife.get("app_life_timegopage_main_begin") != null) {
                long main_beginTime = appLife.get("app_life_timegopage_main_begin");
                if (main_beginTime > 0 && uc_endTime > 0) {
                    android_splash_uctomain = main_beginTime - uc_endTime;
                }
            }
        }


        long onResumeTime = 0;
        if (appLife.get("app_life_timetab_onResume") != null) {
            onResumeTime = appLife.get("app_life_timetab_onResume");
        }

        //将阻塞UI的事件事件累加
        long blockuievent = 0;
        // This is the same list filled by initEventTimeCost, so the sum matches triggerEventTime.
        for (StartTimeJsonBean.DetailTimeCost cost : triggerEventCosts) {
            blockuievent += cost.getCost();
        }

        long android_vm = 0;
        // With no total, the total is rebuilt as the sum of the stages and Android_vm stays 0;
        // otherwise Android_vm is the remainder. The framework part counts MAF plus appfactory
        // time minus the business onInit and after-init times, and skin times enter neither sum.
        if (totalTime == 0) {
            // The rebuilt total is returned, and the caller takes it as the total cost.
            totalTime = attTime + androidProviderTime + androidCheckStoreTime + (android_maf_initTime + android_app_initTime - android_biz_component_bizInitTime - android_biz_component_afinitTime)
                    + firstActivityTime + firstTabTime + alllogin + triggerEventTime + onResumeTime + bizTime
                    + android_uc + android_splash + android_splash_uctomain;
        } else {
            //app调度时间的计算
            android_vm = totalTime - attTime - androidProviderTime - androidCheckStoreTime - (android_maf_initTime + android_app_initTime - android_biz_component_bizInitTime - android_biz_component_afinitTime)
                    - firstActivityTime - firstTabTime - alllogin - triggerEventTime - onResumeTime - bizTime
                    - android_uc - android_splash - android_splash_uctomain;
            //耗时不能为负
            if (android_vm < 0) {
                // Android_vm is what remains of the total after every measured stage, clamped to
                // 0; e.g. a total of 5000 with stages summing to 4600 leaves 400.
                android_vm = 0;
            }
        }

        //系统合并包时间
        StartTimeJsonBean.DetailTimeCost detailTimeCostAttach = new StartTimeJsonBean.DetailTimeCost("Android_attach", "系统合并包时间", attTime);
        //provider初始化时间
        StartTimeJsonBean.DetailTimeCost detailTimeCostProvider = new StartTimeJsonBean.DetailTimeCost("Android_provider", "provider初始化时间", androidProviderTime);
        //check_store检查签名时间
        StartTimeJsonBean.DetailTimeCost detailTimeCostStore = new StartTimeJsonBean.DetailTimeCost("Android_certificate", "检修签名时间", androidCheckStoreTime);
        //app初始化耗时
        StartTimeJsonBean.DetailTimeCost detailTimeCostApp = new StartTimeJsonBean.DetailTimeCost("Android_APFinit", "框架初始化耗时", android_app_initTime - android_biz_component_bizInitTime - android_biz_component_afinitTime);
        //maf初始化耗时
        StartTimeJsonBean.DetailTimeCost detailTimeCostMAF = new StartTimeJsonBean.DetailTimeCost("Android_MAFinit", "MAF初始化耗时", android_maf_initTime);
        //splash页面处理
        StartTimeJsonBean.DetailTimeCost detailTimeCostSplash = new StartTimeJsonBean.DetailTimeCost("Android_splash", "引导界面处理(不是闪屏页面)", android_splash);
        //uc启动时间
        StartTimeJsonBean.DetailTimeCost detailTimeCostUC = new StartTimeJsonBean.DetailTimeCost("Android_uc", "UC启动时间", android_uc - android_skinlogin);
        //uc组件到main组件goPage
        StartTimeJsonBean.DetailTimeCost detailTimeCostSplash2Main = new StartTimeJsonBean.DetailTimeCost("Android_uctomain", "UC组件到main组件goPage", android_splash_uctomain);
        //换肤
        StartTimeJsonBean.DetailTimeCost detailTimeCostSkinLogin;
        StartTimeJsonBean.DetailTimeCost detailTimeCostSkinLoginWait;
        // Skin time is reported net of its wait when that is not negative: skin 500 and wait 200
        // give 300 and 200, while skin 100 and wait 200 give 100 and 200.
        if (android_skinlogin - android_skinlogin_wait >= 0) {
            detailTimeCostSkinLogin = new StartTimeJsonBean.DetailTimeCost("Android_skin", "动态换肤时间", android_skinlogin - android_skinlogin_wait);
            detailTimeCostSkinLoginWait = new StartTimeJsonBean.DetailTimeCost("Android_skinwait", "动态换肤等待时间", android_skinlogin_wait);
        } else {
            detailTimeCostSkinLogin = new StartTimeJsonBean.DetailTimeCost("Android_skin", "动态换肤时间", android_skinlogin);
            detailTimeCostSkinLoginWait = new StartTimeJsonBean.DetailTimeCost("Android_skinwait", "动态换肤等待时间", android_skinlogin_wait);
        }
        //alllogin各组件建立login耗时
        StartTimeJsonBean.DetailTimeCost detailTimeCostAllLogin = new StartTimeJsonBean.DetailTimeCost("Android_alllogin", "各组建login耗时", alllogin);
        //框架界面创建耗时
        StartTimeJsonBean.DetailTimeCost detailTimeCostComponent = new StartTimeJsonBean.DetailTimeCost("Android_maincominit", "框架界面创建耗时", firstActivityTime);
        //首界面创建耗时
        StartTimeJsonBean.DetailTimeCost detailTimeCostTab = new StartTimeJsonBean.DetailTimeCost("Android_firsttabinit", "首界面创建耗时", firstTabTime);
        //渲染耗时
        StartTimeJsonBean.DetailTimeCost detailTimeCostOnResume = new StartTimeJsonBean.DetailTimeCost("Android_render", "渲染耗时", onResumeTime);
        //阻塞UI事件耗时
        StartTimeJsonBean.DetailTimeCost detailTimeCostTriggerEvent = new StartTimeJsonBean.DetailTimeCost("Android_blockuievent", "阻塞UI的事件耗时", blockuievent);

        //android虚拟机页面调度耗时
        StartTimeJsonBean.DetailTimeCost detailTimeVMApp = new StartTimeJsonBean.DetailTimeCost("Android_vm", "虚拟机页面调度耗时", android_vm);

        // Sixteen rows are appended in this fixed order to the list taken from
        // totalTimeCost.getSysTimeList(); the UC row is the UC span minus the raw skin time, and
        // the framework row leaves out the MAF time, which has its own row.
        detailTimeCosts.add(detailTimeCostAttach);
        detailTimeCosts.add(detailTimeCostProvider);
        detailTimeCosts.add(detailTimeCostStore);

        detailTimeCosts.add(detailTimeCostApp);
        detailTimeCosts.add(detailTimeCostMAF);

        detailTimeCosts.add(detailTimeCostSplash);
        detailTimeCosts.add(detailTimeCostUC);
        detailTimeCosts.add(detailTimeCostSplash2Main);
        detailTimeCosts.add(detailTimeCostSkinLogin);
        detailTimeCosts.add(detailTimeCostSkinLoginWait);

        detailTimeCosts.add(detailTimeCostAllLogin);
        detailTimeCosts.add(detailTimeCostComponent);
        detailTimeCosts.add(detailTimeCostTab);
        detailTimeCosts.add(detailTimeCostOnResume);
        detailTimeCosts.add(detailTimeCostTriggerEvent);
        detailTimeCosts.add(detailTimeVMApp);
        // Either the rebuilt total or the one passed in, unchanged.
        return totalTime;
    }

}
