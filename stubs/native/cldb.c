/*
 * Stand-in for libcldb, the maker's native commit-log library (Rust, exported through UniFFI), which
 * can't be had. It exports the symbols that the bindings of com.calvotro.daysmatter.CldbLibrary call,
 * with UniFFI's RustBuffer / RustCallStatus conventions, and does the local work itself:
 * the commit log is a file "cldb.log" in the database folder, one commit group a line
 *   seq <TAB> origin (L local, R remote) <TAB> sent <TAB> applied <TAB> group id <TAB> commits (JSON array)
 * and the sync state (slot id, last server seq) is the file "cldb.state".
 * Requests for the sync server are JSON texts, built here and read back from the server's answers:
 *   request  {"user_id":..,"slot_id":..,"after_seq":N,"require_new_slot":b,"groups":[{"apply_group_id":..,"commits":[..]}]}
 *   response {"slot_id":..,"seq":N,"more":b,"groups":[{"apply_group_id":..,"commits":[..]}]}
 */
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

typedef struct { int32_t capacity; int32_t len; uint8_t *data; } RustBuffer;
typedef struct { int8_t code; RustBuffer error_buf; } RustCallStatus;

typedef struct { char log[4096]; char state[4096]; char user_types[1024]; } Cldb;

typedef struct { long seq; char origin; int sent; int applied; char *gid; char *commits; } Group;

/* ---- buffers ---- */
typedef struct { char *p; size_t n, cap; } Str;
static void s_add(Str *s, const char *t, size_t n) {
    if (s->n + n + 1 > s->cap) { s->cap = (s->n + n + 1) * 2; s->p = realloc(s->p, s->cap); }
    memcpy(s->p + s->n, t, n); s->n += n; s->p[s->n] = 0;
}
static void s_put(Str *s, const char *t) { s_add(s, t, strlen(t)); }

RustBuffer ffi_cldb_749d_rustbuffer_alloc(int32_t size, RustCallStatus *st) {
    RustBuffer b = { size, 0, calloc(size > 0 ? size : 1, 1) };
    (void) st; return b;
}
void ffi_cldb_749d_rustbuffer_free(RustBuffer b, RustCallStatus *st) { (void) st; free(b.data); }

static void wr_i32(Str *s, int32_t v) {
    unsigned char b[4] = { (unsigned char)(v >> 24), (unsigned char)(v >> 16), (unsigned char)(v >> 8), (unsigned char) v };
    s_add(s, (char *) b, 4);
}
/* Option<String>: 0, or 1 then a 4-byte big-endian length and the UTF-8 bytes */
static void wr_opt(Str *s, const char *t) {
    if (!t) { s_add(s, "\0", 1); return; }
    s_add(s, "\1", 1); wr_i32(s, (int32_t) strlen(t)); s_put(s, t);
}
static RustBuffer to_rb(Str *s) {
    RustBuffer b = { (int32_t) s->cap, (int32_t) s->n, (uint8_t *) s->p };
    if (!b.data) { b.data = calloc(1, 1); b.capacity = 1; }
    return b;
}
static int32_t rd_i32(const uint8_t *p) { return (int32_t)((uint32_t) p[0] << 24 | p[1] << 16 | p[2] << 8 | p[3]); }
/* arguments (freed here, as the caller hands them over): a plain String is the whole buffer; Option<String> has the flag byte and length */
static char *rb_str(RustBuffer b) {
    char *r = malloc(b.len + 1); memcpy(r, b.data, b.len); r[b.len] = 0; free(b.data); return r;
}
static char *rb_opt(RustBuffer b) {
    char *r = NULL;
    if (b.len >= 5 && b.data[0]) { int32_t n = rd_i32(b.data + 1); r = malloc(n + 1); memcpy(r, b.data + 5, n); r[n] = 0; }
    free(b.data); return r;
}
static void fail(RustCallStatus *st, const char *msg) {
    Str s = {0}; s_put(&s, msg); st->code = 2; st->error_buf = to_rb(&s);
}

/* ---- a little JSON scanning ---- */
static const char *ws(const char *p) { while (*p == ' ' || *p == '\n' || *p == '\r' || *p == '\t') p++; return p; }
static const char *skip_value(const char *p) {
    p = ws(p);
    if (*p == '"') { for (p++; *p && *p != '"'; p++) if (*p == '\\' && p[1]) p++; return *p ? p + 1 : p; }
    if (*p == '{' || *p == '[') {
        int depth = 0;
        for (; *p; p++) {
            if (*p == '"') { p = skip_value(p) - 1; continue; }
            if (*p == '{' || *p == '[') depth++;
            if (*p == '}' || *p == ']') { if (--depth == 0) return p + 1; }
        }
        return p;
    }
    while (*p && *p != ',' && *p != '}' && *p != ']') p++;
    return p;
}
/* value of a top-level key of the object at p, or NULL */
static const char *find_key(const char *p, const char *key) {
    p = ws(p); if (*p != '{') return NULL; p++;
    size_t kl = strlen(key);
    for (;;) {
        p = ws(p); if (*p != '"') return NULL;
        const char *k = p + 1, *ke = skip_value(p) - 1;
        p = ws(ke + 1); if (*p != ':') return NULL; p = ws(p + 1);
        if ((size_t)(ke - k) == kl && !strncmp(k, key, kl)) return p;
        p = ws(skip_value(p)); if (*p != ',') return NULL; p++;
    }
}
static char *dup_n(const char *a, const char *b) { char *r = malloc(b - a + 1); memcpy(r, a, b - a); r[b - a] = 0; return r; }
static char *json_string(const char *v) { /* text of a JSON string value, escapes kept */
    if (!v || *v != '"') return NULL;
    return dup_n(v + 1, skip_value(v) - 1);
}

/* ---- the log ---- */
static Group *load(Cldb *db, int *count) {
    FILE *f = fopen(db->log, "r"); *count = 0;
    if (!f) return NULL;
    Group *g = NULL; int cap = 0; char *line = NULL; size_t ln = 0; ssize_t r;
    while ((r = getline(&line, &ln, f)) > 0) {
        if (line[r - 1] == '\n') line[r - 1] = 0;
        char *save, *f1 = strtok_r(line, "\t", &save), *f2 = strtok_r(NULL, "\t", &save), *f3 = strtok_r(NULL, "\t", &save),
             *f4 = strtok_r(NULL, "\t", &save), *f5 = strtok_r(NULL, "\t", &save), *f6 = strtok_r(NULL, "", &save);
        if (!f6) continue;
        if (*count == cap) { cap = cap ? cap * 2 : 16; g = realloc(g, cap * sizeof *g); }
        g[(*count)++] = (Group) { atol(f1), f2[0], atoi(f3), atoi(f4), strdup(f5), strdup(f6) };
    }
    free(line); fclose(f); return g;
}
static void store(Cldb *db, Group *g, int n) {
    FILE *f = fopen(db->log, "w");
    if (!f) return;
    for (int i = 0; i < n; i++)
        fprintf(f, "%ld\t%c\t%d\t%d\t%s\t%s\n", g[i].seq, g[i].origin, g[i].sent, g[i].applied, g[i].gid, g[i].commits);
    fclose(f);
}
static void release(Group *g, int n) { for (int i = 0; i < n; i++) { free(g[i].gid); free(g[i].commits); } free(g); }
static void append(Cldb *db, char origin, int sent, const char *gid, const char *commits) {
    int n; Group *g = load(db, &n); long seq = n ? g[n - 1].seq + 1 : 1; release(g, n);
    FILE *f = fopen(db->log, "a");
    if (!f) return;
    fprintf(f, "%ld\t%c\t%d\t0\t%s\t%s\n", seq, origin, sent, gid, commits); fclose(f);
}
static void read_state(Cldb *db, char *slot, long *seq) {
    FILE *f = fopen(db->state, "r"); slot[0] = 0; *seq = 0;
    if (!f) return;
    if (fscanf(f, "%255s %ld", slot, seq) < 1) slot[0] = 0;
    if (!strcmp(slot, "-")) slot[0] = 0;
    fclose(f);
}
static void write_state(Cldb *db, const char *slot, long seq) {
    FILE *f = fopen(db->state, "w");
    if (f) { fprintf(f, "%s %ld\n", slot && *slot ? slot : "-", seq); fclose(f); }
}
static void group_json(Str *s, const Group *g) {
    s_put(s, "{\"apply_group_id\":\""); s_put(s, g->gid); s_put(s, "\",\"commits\":"); s_put(s, g->commits); s_put(s, "}");
}
static void new_gid(char *out) {
    static unsigned long counter;
    snprintf(out, 64, "%08lx-%04lx-%08lx", (unsigned long) time(NULL), (unsigned long) (rand() & 0xffff), ++counter);
}

/* ---- exported functions ---- */
void *cldb_749d_CLDB_new(RustBuffer dir, RustCallStatus *st) {
    char *d = rb_str(dir);
    if (!*d) { free(d); fail(st, "empty database path"); return NULL; }
    Cldb *db = calloc(1, sizeof *db);
    snprintf(db->log, sizeof db->log, "%s/cldb.log", d);
    snprintf(db->state, sizeof db->state, "%s/cldb.state", d);
    srand((unsigned) time(NULL) ^ (unsigned) (uintptr_t) db);
    free(d); return db;
}
void ffi_cldb_749d_CLDB_object_free(void *db, RustCallStatus *st) { (void) st; free(db); }

void cldb_749d_CLDB_register_user_model_type(void *p, RustBuffer type, RustCallStatus *st) {
    Cldb *db = p; char *t = rb_str(type); (void) st;
    if (strlen(db->user_types) + strlen(t) + 2 < sizeof db->user_types) { strcat(db->user_types, t); strcat(db->user_types, ","); }
    free(t);
}

/* saves a commit list [..] (or one ClCommitData {"commits":[..]}) as a new local group, answers [group] */
RustBuffer cldb_749d_CLDB_save_commits(void *p, RustBuffer json, RustBuffer user, int8_t silent, RustCallStatus *st) {
    Cldb *db = p; char *j = rb_str(json), *u = rb_opt(user); Str out = {0}; (void) silent;
    const char *c = *ws(j) == '[' ? ws(j) : find_key(j, "commits");
    if (!c || *c != '[') { free(j); free(u); fail(st, "save_commits: no commits"); return to_rb(&out); }
    char gid[64]; new_gid(gid);
    char *commits = dup_n(c, skip_value(c));
    append(db, 'L', 0, gid, commits);
    Group g = { 0, 'L', 0, 0, gid, commits };
    Str list = {0}; s_put(&list, "["); group_json(&list, &g); s_put(&list, "]");
    wr_opt(&out, list.p);
    free(list.p); free(commits); free(j); free(u); return to_rb(&out);
}

static int is_user_group(Cldb *db, const Group *g) {
    char *types = strdup(db->user_types), *save = NULL; int hit = 0;
    for (char *t = strtok_r(types, ",", &save); t && !hit; t = strtok_r(NULL, ",", &save)) {
        char pat[128]; snprintf(pat, sizeof pat, "\"model_type\":\"%s\"", t);
        hit = strstr(g->commits, pat) != NULL;
    }
    free(types); return hit;
}
static int commit_count(const char *arr) {
    int n = 0; const char *p = ws(arr + 1);
    while (*p && *p != ']') { p = ws(skip_value(p)); n++; if (*p == ',') p = ws(p + 1); }
    return n;
}

/* CommitBatch: Option<String> commits, Option<String> user commits; limit and offset count commits */
RustBuffer cldb_749d_CLDB_fetch_unapplied(void *p, int32_t limit, int32_t offset, RustBuffer user, RustCallStatus *st) {
    Cldb *db = p; int n; Group *g = load(db, &n); char *u = rb_opt(user); (void) st;
    Str all = {0}, users = {0}; s_put(&all, "["); s_put(&users, "[");
    int skipped = 0, taken = 0;
    for (int i = 0; i < n; i++) {
        if (g[i].applied) continue;
        int k = commit_count(g[i].commits);
        if (skipped < offset) { skipped += k; continue; }
        if (taken >= limit) break;
        taken += k;
        Str *s = is_user_group(db, &g[i]) ? &users : &all;
        if (s->n > 1) s_put(s, ",");
        group_json(s, &g[i]);
    }
    s_put(&all, "]"); s_put(&users, "]");
    Str out = {0}; wr_opt(&out, all.p); wr_opt(&out, users.p);
    free(all.p); free(users.p); free(u); release(g, n); return to_rb(&out);
}

/* Sequence<String>: a 4-byte count, then each string with its 4-byte length */
int8_t cldb_749d_CLDB_mark_applied(void *p, RustBuffer ids, RustCallStatus *st) {
    Cldb *db = p; int n; Group *g = load(db, &n); (void) st;
    int32_t count = ids.len >= 4 ? rd_i32(ids.data) : 0; const uint8_t *q = ids.data + 4; int marked = 0;
    for (int32_t k = 0; k < count; k++) {
        int32_t l = rd_i32(q); q += 4;
        for (int i = 0; i < n; i++)
            if ((int32_t) strlen(g[i].gid) == l && !memcmp(g[i].gid, q, l)) { g[i].applied = 1; marked++; }
        q += l;
    }
    free(ids.data); store(db, g, n); release(g, n); return marked > 0;
}

int8_t cldb_749d_CLDB_delete_all_data(void *p, RustCallStatus *st) {
    Cldb *db = p; (void) st; remove(db->log); remove(db->state); return 1;
}

RustBuffer cldb_749d_CLDB_all_raw_entities(void *p, RustCallStatus *st) {
    Cldb *db = p; int n; Group *g = load(db, &n); (void) st;
    Str s = {0}; s_put(&s, "[");
    for (int i = 0; i < n; i++) { if (i) s_put(&s, ","); group_json(&s, &g[i]); }
    s_put(&s, "]"); Str out = {0}; wr_opt(&out, s.p); free(s.p); release(g, n); return to_rb(&out);
}

/* takes the server's answer in: remote groups enter the log unapplied, own groups come back as sent */
static int take_response(Cldb *db, const char *resp, char *slot, long *seq, int *more) {
    const char *v = find_key(resp, "slot_id"); char *s = json_string(v);
    int reset = 0;
    if (s) { if (*slot && strcmp(slot, s)) reset = 1; snprintf(slot, 256, "%s", s); free(s); }
    if ((v = find_key(resp, "seq"))) *seq = atol(v);
    *more = (v = find_key(resp, "more")) && !strncmp(v, "true", 4);
    const char *arr = find_key(resp, "groups");
    if (!arr || *arr != '[') return reset;
    int n; Group *g = load(db, &n); int changed = 0;
    for (const char *q = ws(arr + 1); *q == '{'; ) {
        const char *end = skip_value(q); char *obj = dup_n(q, end);
        char *gid = json_string(find_key(obj, "apply_group_id")); const char *c = find_key(obj, "commits");
        if (gid && c && *c == '[') {
            int own = 0;
            for (int i = 0; i < n; i++) if (!strcmp(g[i].gid, gid)) { g[i].sent = 1; own = changed = 1; }
            if (!own) { if (changed) { store(db, g, n); changed = 0; }
                        char *commits = dup_n(c, skip_value(c)); append(db, 'R', 1, gid, commits); free(commits);
                        release(g, n); g = load(db, &n); }
        }
        free(gid); free(obj);
        q = ws(end); if (*q == ',') q = ws(q + 1);
    }
    if (changed) store(db, g, n);
    release(g, n); return reset;
}
static char *build_request(Cldb *db, const char *user, const char *slot, long seq, int new_slot) {
    int n; Group *g = load(db, &n); Str s = {0}; char num[32];
    s_put(&s, "{\"user_id\":\""); s_put(&s, user ? user : ""); s_put(&s, "\",\"slot_id\":");
    if (*slot) { s_put(&s, "\""); s_put(&s, slot); s_put(&s, "\""); } else s_put(&s, "null");
    snprintf(num, sizeof num, "%ld", seq);
    s_put(&s, ",\"after_seq\":"); s_put(&s, num);
    s_put(&s, ",\"require_new_slot\":"); s_put(&s, new_slot ? "true" : "false");
    s_put(&s, ",\"groups\":["); int first = 1;
    for (int i = 0; i < n; i++) {
        if (g[i].origin != 'L' || g[i].sent) continue;
        if (!first) s_put(&s, ",");
        group_json(&s, &g[i]); first = 0;
    }
    s_put(&s, "]}"); release(g, n); return s.p;
}

/* NextRequestResult: Option<String> request (null: sync done), Option<String> slot id, bool needs reset */
RustBuffer cldb_749d_CLDB_next_request(void *p, RustBuffer user, RustBuffer response, int8_t failed,
                                      int8_t require_new_slot, int8_t invalid_local_slot, RustCallStatus *st) {
    Cldb *db = p; char *u = rb_opt(user), *r = rb_opt(response), slot[256]; long seq; (void) st;
    read_state(db, slot, &seq);
    if (invalid_local_slot && !r) { slot[0] = 0; seq = 0; }
    char *request = NULL; int reset = 0, more = 0;
    if (r) {
        reset = take_response(db, r, slot, &seq, &more);
        write_state(db, slot, seq);
        if (more) request = build_request(db, u, slot, seq, 0);
    } else if (!failed) {
        request = build_request(db, u, slot, seq, require_new_slot);
    }
    Str out = {0}; wr_opt(&out, request); wr_opt(&out, *slot ? slot : NULL); s_add(&out, reset ? "\1" : "\0", 1);
    free(request); free(u); free(r); return to_rb(&out);
}
