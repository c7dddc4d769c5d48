// Page side of the web container's bridge (GlobalWebViewFrame.onJsPrompt): every call is a
// prompt() whose message is a JSON request {type, ...}; the native side answers through the
// prompt's return value (sync) or NativeInterface.callback(id, status, value) (async).
(function (window) {
    if (window.NativeInterface) {
        return;
    }
    function send(request) {
        return window.prompt(JSON.stringify(request), "");
    }
    var pending = {};
    var nextId = 0;
    var listeners = {};
    var NativeInterface = {
        // {entry, methods: {name: isSync}} of an injected native module, or null
        require: function (entry) {
            var desc = send({type: "require", entry: entry});
            if (!desc) {
                return null;
            }
            var methods = JSON.parse(desc).methods;
            var module = {};
            Object.keys(methods).forEach(function (name) {
                module[name] = methods[name]
                    ? function (args) { return NativeInterface.exec(entry, name, args); }
                    : function (args, done) { return NativeInterface.exec(entry, name, args, done); };
            });
            return module;
        },
        // sync when done is absent; else done(status, value) with status "success", "fail" or "notify"
        exec: function (entry, method, args, done) {
            var request = {type: "exec", entry: entry, method: method, args: JSON.stringify(args || {}), callback: null};
            if (done) {
                request.callback = "cb" + (nextId++);
                pending[request.callback] = done;
            }
            return send(request);
        },
        callback: function (id, status, value) {
            var done = pending[id];
            if (done) {
                if (status !== "notify") {
                    delete pending[id];
                }
                done(status, value);
            }
        },
        // an event to the app (its EventBus)
        trigger: function (code, param) {
            send({type: "trigger_event", code: code, param: JSON.stringify(param || {})});
        },
        // fn(param) runs when the app sends eventName to this page
        on: function (eventName, fn) {
            var name = "__evt_" + eventName + "_" + (nextId++);
            window[name] = fn;
            listeners[eventName] = listeners[eventName] || [];
            listeners[eventName].push(name);
            send({type: "register_event", eventName: eventName, callback: name});
        },
        off: function (eventName) {
            (listeners[eventName] || []).forEach(function (name) {
                send({type: "unregister_event", eventName: eventName, callback: name});
                delete window[name];
            });
            delete listeners[eventName];
        },
        log: function (message) {
            send({type: "log", message: String(message)});
        }
    };
    window.NativeInterface = NativeInterface;
    send({type: "injectSuccess"});
})(window);
