/*
 * Stand-in for libcldp, the maker's cloud-page script engine (Rust, exported through UniFFI), which
 * can't be had. It exports exactly the symbols that the old-style bindings (com.prilelin.cldp._UniFFILib)
 * call, with UniFFI's RustBuffer / RustCallStatus / ForeignCallback conventions, and does local work:
 * - pages: add_page_from_external looks the page url up in the page-definition file (CLDP_PAGES, else
 *   stubs/cldp/pages.txt under the working folder): one cell a line, url TAB cell id TAB type TAB reuse
 *   id TAB sources; the cells' ids make the page's body (state position 0), each source fills a key of
 *   the cell in the state (tid = cell id) and the page observer is told;
 * - sources, ";"-separated, each "key=source|template" (key "value" when left out): "text:S" the text
 *   S, "get:PATH" the answer of the platform's getResponse (the app's HTTP), "op:N(a,b)" what the app's
 *   external operator N answers for those arguments (or later, through the lambda it was given),
 *   "mqtt:T" the messages on topic T (the platform connects to the broker of the store value
 *   "mqtt.url", host:port, and subscribes); a template's "{}" takes the text, "{name}" a field of it;
 * - a line of type "@store" keeps its source's answer in the store under the line's cell id, then asks
 *   the platform to update its fixtures (viewUpdateFixture);
 * - a piece "@K=source" runs only when the cell's keyed action K is performed (a tap), its answer going to
 *   the cell's key K;
 * - Store / StateKeyValue keep values in memory; the script parts (scripts, script sets) answer none.
 */
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct { int32_t capacity; int32_t len; uint8_t *data; } RustBuffer;
typedef struct { int32_t code; RustBuffer error_buf; } RustCallStatus;
typedef int32_t (*ForeignCallback)(int64_t handle, int32_t method, RustBuffer args, RustBuffer *out);

enum { CB_DISPATCHER, CB_OPERATOR, CB_STORE, CB_PAGE, CB_PLATFORM, CB_STATE, CB_COUNT };
static ForeignCallback callbacks[CB_COUNT];

typedef struct KV { char *key; uint8_t *val; int32_t len; struct KV *next; } KV;
typedef struct { KV *kv; int64_t observer; int has_observer; } Values;   /* Store and StateKeyValue */
typedef struct { Values *cell_kv, *ctrl, *positions, *scope; } State;
typedef struct Cell { char page[32], id[64], type[64], reuse[64], source[512]; struct Cell *next; } Cell;
typedef struct Container { char name[256]; Values *store; State *state; Cell *cells; int pages;
    int64_t page_observer; int has_page_observer; struct Container *next; } Container;
typedef struct { Container *containers, *active; int64_t platform, op; int has_platform, has_op; } Cldp;
typedef struct { int dummy; } Opaque;                                     /* scripter, sets */
typedef struct { Container *c; Cell *cell; char key[64], tmpl[256]; } Lambda; /* where a lambda's answer goes */
typedef struct { char args[4][128]; int n; Lambda at; } Eval;            /* an operator call's arguments */

/* ---- buffers ---- */
typedef struct { uint8_t *p; int32_t n, cap; } Buf;
static void b_add(Buf *b, const void *d, int32_t n) {
    if (b->n + n > b->cap) { b->cap = (b->n + n) * 2 + 16; b->p = realloc(b->p, b->cap); }
    memcpy(b->p + b->n, d, n); b->n += n;
}
static void b_u8(Buf *b, uint8_t v) { b_add(b, &v, 1); }
static void b_i32(Buf *b, int32_t v) { uint8_t x[4] = { v >> 24, v >> 16, v >> 8, v }; b_add(b, x, 4); }
static void b_i64(Buf *b, int64_t v) { b_i32(b, (int32_t)(v >> 32)); b_i32(b, (int32_t) v); }
static void b_str(Buf *b, const char *s) { b_i32(b, (int32_t) strlen(s)); b_add(b, s, (int32_t) strlen(s)); }
static RustBuffer to_rb(Buf *b) { RustBuffer r = { b->cap, b->n, b->p ? b->p : calloc(1, 1) }; return r; }
static RustBuffer rb_of(const uint8_t *d, int32_t n) { Buf b = {0}; b_add(&b, d, n); b_u8(&b, 0); b.n = n; return to_rb(&b); }
static RustBuffer rb_text(const char *s) { return rb_of((const uint8_t *) s, (int32_t) strlen(s)); }
static RustBuffer rb_none(void) { Buf b = {0}; b_u8(&b, 0); return to_rb(&b); }

RustBuffer ffi_CLDP_aa23_rustbuffer_alloc(int32_t size, RustCallStatus *st) {
    RustBuffer b = { size, size, calloc(size > 0 ? size : 1, 1) }; (void) st; return b;
}
void ffi_CLDP_aa23_rustbuffer_free(RustBuffer b, RustCallStatus *st) { (void) st; free(b.data); }

static int32_t rd_i32(const uint8_t *p) { return (int32_t)((uint32_t) p[0] << 24 | p[1] << 16 | p[2] << 8 | p[3]); }
/* arguments are handed over: a String is the whole buffer, Option<String> a flag byte, length, bytes */
static char *arg_str(RustBuffer b) { char *r = malloc(b.len + 1); memcpy(r, b.data, b.len); r[b.len] = 0; free(b.data); return r; }
static char *arg_opt(RustBuffer b) {
    char *r = NULL;
    if (b.len >= 5 && b.data[0]) { int32_t n = rd_i32(b.data + 1); r = malloc(n + 1); memcpy(r, b.data + 5, n); r[n] = 0; }
    free(b.data); return r;
}
/* ExternalValue: six optionals (u64, i64, f64, bool, string, bytes); text/bytes give its text */
static char *ev_text(const uint8_t *p, int32_t len) {
    const uint8_t *e = p + len; int sizes[4] = { 8, 8, 8, 1 };
    for (int i = 0; i < 4 && p < e; i++) p += *p ? 1 + sizes[i] : 1;
    for (int i = 0; i < 2 && p < e; i++) {
        if (!*p++) continue;
        int32_t n = rd_i32(p); char *r = malloc(n + 1); memcpy(r, p + 4, n); r[n] = 0; return r;
    }
    return NULL;
}
static void b_ev_text(Buf *b, const char *s) { for (int i = 0; i < 4; i++) b_u8(b, 0); b_u8(b, 1); b_str(b, s); b_u8(b, 0); }

/* ---- values ---- */
static KV *kv_find(Values *v, const char *key) { for (KV *k = v->kv; k; k = k->next) if (!strcmp(k->key, key)) return k; return NULL; }
static void kv_put(Values *v, const char *key, const uint8_t *val, int32_t len) {
    KV *k = kv_find(v, key);
    if (!k) { k = calloc(1, sizeof *k); k->key = strdup(key); k->next = v->kv; v->kv = k; } else free(k->val);
    k->val = malloc(len ? len : 1); memcpy(k->val, val, len); k->len = len;
}
static void kv_del(Values *v, const char *key) {
    for (KV **k = &v->kv; *k; k = &(*k)->next) if (!strcmp((*k)->key, key)) { KV *d = *k; *k = d->next; free(d->key); free(d->val); free(d); return; }
}
static RustBuffer kv_get_opt(Values *v, const char *key) {
    KV *k = kv_find(v, key); Buf b = {0};
    if (!k) return rb_none();
    b_u8(&b, 1); b_add(&b, k->val, k->len); return to_rb(&b);
}
static Values *values_new(void) { return calloc(1, sizeof(Values)); }
static void tid_key(char *out, size_t n, const char *tid, const char *key) { snprintf(out, n, "%s\x1f%s", tid, key); }

/* ---- calls into the app ---- */
static RustBuffer call_back(int cb, int64_t handle, int32_t method, Buf *args) {
    RustBuffer out = { 0, 0, NULL };
    if (!callbacks[cb]) return out;
    if (callbacks[cb](handle, method, to_rb(args), &out) != 1) { free(out.data); out.data = NULL; out.len = 0; }
    return out;
}
static void page_updated(Container *c, const char *page) {
    if (!c->has_page_observer) return;
    Buf a = {0}; int32_t n = 0;
    for (Cell *x = c->cells; x; x = x->next) if (!strcmp(x->page, page)) n++;
    b_str(&a, page); b_u8(&a, 1); b_i32(&a, n);
    for (int32_t i = 0; i < n; i++) { b_u8(&a, 0); b_u8(&a, 1); b_i64(&a, i); b_u8(&a, 1); }   /* CellChange(null, i, true) */
    RustBuffer r = call_back(CB_PAGE, c->page_observer, 3, &a); free(r.data);
}
static Cldp *the_cldp;   /* the operator and the platform belong to the engine */

/* the text an ExternalValue shows: its text or bytes, else its number or flag */
static char *ev_display(const uint8_t *p, int32_t len) {
    char *t = ev_text(p, len), buf[64] = "";
    if (t) return t;
    const uint8_t *e = p + len; uint64_t v[3] = {0}; int has[4] = {0}; uint8_t flag = 0;
    for (int i = 0; i < 4 && p < e; i++) {
        if (!*p++) continue;
        has[i] = 1;
        if (i < 3) { for (int k = 0; k < 8; k++) v[i] = v[i] << 8 | *p++; } else flag = *p++;
    }
    if (has[1]) snprintf(buf, sizeof buf, "%lld", (long long) v[1]);
    else if (has[2]) { double d; memcpy(&d, &v[2], 8); snprintf(buf, sizeof buf, "%.2f", d); }
    else if (has[0]) snprintf(buf, sizeof buf, "%llu", (unsigned long long) v[0]);
    else if (has[3]) snprintf(buf, sizeof buf, "%s", flag ? "true" : "false");
    return strdup(buf);
}
/* a template's "{}" takes the whole text, "{name}" the field name of a flat JSON object */
static char *apply_tmpl(const char *tmpl, const char *text) {
    if (!tmpl || !*tmpl) return strdup(text ? text : "");
    Buf b = {0};
    for (const char *q = tmpl; *q; q++) {
        const char *close = *q == '{' ? strchr(q, '}') : NULL;
        if (!close) { b_u8(&b, (uint8_t) *q); continue; }
        char name[64] = "", pat[80];
        snprintf(name, sizeof name, "%.*s", (int) (close - q - 1), q + 1);
        if (!name[0]) { if (text) b_add(&b, text, (int32_t) strlen(text)); }
        else if (text) {
            snprintf(pat, sizeof pat, "\"%s\"", name);
            const char *f = strstr(text, pat);
            if (f) {
                f += strlen(pat); while (*f == ' ' || *f == ':') f++;
                if (*f == '"') f++;
                const char *fe = f; while (*fe && *fe != ',' && *fe != '}' && *fe != '"') fe++;
                b_add(&b, f, (int32_t) (fe - f));
            }
        }
        q = close;
    }
    b_u8(&b, 0); return (char *) b.p;
}
static void set_text(Container *c, Cell *cell, const char *key, const char *text) {
    Buf ev = {0}; b_ev_text(&ev, text ? text : ""); char k[512]; tid_key(k, sizeof k, cell->id, key);
    kv_put(c->state->cell_kv, k, ev.p, ev.n); free(ev.p);
}
/* an operator argument: a whole number, true/false or a text */
static void b_ev_arg(Buf *b, const char *a) {
    char *end; long long n = strtoll(a, &end, 10);
    if (*a && !*end) { b_u8(b, 0); b_u8(b, 1); b_i64(b, n); b_u8(b, 0); b_u8(b, 0); b_u8(b, 0); b_u8(b, 0); }
    else if (!strcmp(a, "true") || !strcmp(a, "false")) { for (int i = 0; i < 3; i++) b_u8(b, 0); b_u8(b, 1); b_u8(b, a[0] == 't'); b_u8(b, 0); b_u8(b, 0); }
    else b_ev_text(b, a);
}
/* the platform's getResponse(url, "GET", none, false): the answer's text, or NULL */
static char *http_get(const char *path) {
    if (!the_cldp || !the_cldp->has_platform) return NULL;
    Buf a = {0}; b_str(&a, path); b_str(&a, "GET"); b_u8(&a, 0); b_u8(&a, 0);
    RustBuffer r = call_back(CB_PLATFORM, the_cldp->platform, 18, &a);
    char *t = r.data && r.len > 1 && r.data[0] ? ev_display(r.data + 1, r.len - 1) : NULL;
    free(r.data); return t;
}
/* one "key=source|template" of a cell: the source's text goes to the cell's key */
static void fill_piece(Container *c, Cell *cell, char *piece) {
    char *eq = strchr(piece, '='), *colon = strchr(piece, ':');
    const char *key = "value"; char *src = piece;
    if (eq && (!colon || eq < colon)) { *eq = 0; key = piece; src = eq + 1; }
    char *bar = strchr(src, '|'); const char *tmpl = NULL;
    if (bar) { *bar = 0; tmpl = bar + 1; }
    char *text = NULL;
    if (!strncmp(src, "text:", 5)) text = strdup(src + 5);
    else if (!strncmp(src, "get:", 4)) text = http_get(src + 4);
    else if (!strncmp(src, "op:", 3) && the_cldp && the_cldp->has_op) {
        Eval *ev = calloc(1, sizeof *ev); char *open = strchr(src, '(');
        ev->at.c = c; ev->at.cell = cell; snprintf(ev->at.key, sizeof ev->at.key, "%s", key);
        snprintf(ev->at.tmpl, sizeof ev->at.tmpl, "%s", tmpl ? tmpl : "");
        if (open) {
            char *close = strchr(open, ')'); if (close) *close = 0;
            for (char *save, *t = strtok_r(open + 1, ",", &save); t && ev->n < 4; t = strtok_r(NULL, ",", &save))
                snprintf(ev->args[ev->n++], 128, "%s", t);
        }
        Buf a = {0}; b_i32(&a, atoi(src + 3)); b_i64(&a, (int64_t)(intptr_t) ev);
        RustBuffer r = call_back(CB_OPERATOR, the_cldp->op, 1, &a);
        if (r.data) text = ev_display(r.data, r.len);
        free(r.data);
    } else if (!strncmp(src, "mqtt:", 5) && the_cldp && the_cldp->has_platform) {
        KV *url = kv_find(c->store, "mqtt.url"); char *host = url ? ev_display(url->val, url->len) : NULL;
        char *pc = host ? strrchr(host, ':') : NULL;
        if (pc) {
            *pc = 0; Buf a = {0}; uint16_t port = (uint16_t) atoi(pc + 1);
            b_str(&a, host); b_u8(&a, port >> 8); b_u8(&a, port & 0xff);
            b_u8(&a, 1); b_ev_text(&a, ""); b_u8(&a, 0);   /* a (script-less) connect payload, no will */
            RustBuffer r = call_back(CB_PLATFORM, the_cldp->platform, 12, &a); free(r.data);
            Buf s = {0}; b_str(&s, src + 5);
            r = call_back(CB_PLATFORM, the_cldp->platform, 15, &s); free(r.data);
        }
        free(host);
        return;
    }
    if (text) { char *shown = apply_tmpl(tmpl, text); set_text(c, cell, key, shown); free(shown); free(text); }
}
/* the cell's pieces: its keys' sources, or with action set the "@action=" piece that a keyed action runs */
static void fill_cell_pieces(Container *c, Cell *cell, const char *action) {
    char src[512]; snprintf(src, sizeof src, "%s", cell->source);
    char *save = NULL;
    for (char *piece = strtok_r(src, ";", &save); piece; piece = strtok_r(NULL, ";", &save)) {
        size_t n = action ? strlen(action) : 0;
        if (!action && piece[0] != '@') fill_piece(c, cell, piece);
        else if (action && piece[0] == '@' && !strncmp(piece + 1, action, n) && piece[n + 1] == '=') fill_piece(c, cell, piece + 1);
    }
}
static void fill_cell(Container *c, Cell *cell) { fill_cell_pieces(c, cell, NULL); }
/* an "@store" line: the source's answer kept in the store under the line's key; the platform refreshes its view */
static void fill_store(Container *c, const char *key, const char *source) {
    char *text = !strncmp(source, "get:", 4) ? http_get(source + 4) : !strncmp(source, "text:", 5) ? strdup(source + 5) : NULL;
    if (!text) return;
    Buf ev = {0}; b_ev_text(&ev, text); kv_put(c->store, key, ev.p, ev.n); free(ev.p); free(text);
    if (the_cldp && the_cldp->has_platform) { Buf a = {0}; RustBuffer r = call_back(CB_PLATFORM, the_cldp->platform, 4, &a); free(r.data); }
}
static const char *pages_file(void) { const char *f = getenv("CLDP_PAGES"); return f ? f : "stubs/cldp/pages.txt"; }
static char *load_page(Container *c, const char *url) {
    char *page = malloc(32); snprintf(page, 32, "page-%d", ++c->pages);
    FILE *f = fopen(pages_file(), "r"); char line[1024];
    while (f && fgets(line, sizeof line, f)) {
        if (line[0] == '#') continue;
        line[strcspn(line, "\r\n")] = 0;
        char *fld[5] = {0}; char *p = line; int i = 0;
        for (; i < 5 && p; i++) { fld[i] = p; p = strchr(p, '\t'); if (p) *p++ = 0; }
        if (i < 5 || !url || strcmp(fld[0], url)) continue;
        if (!strcmp(fld[2], "@store")) { fill_store(c, fld[1], fld[4]); continue; }
        Cell *cell = calloc(1, sizeof *cell), **end = &c->cells;
        snprintf(cell->page, sizeof cell->page, "%s", page); snprintf(cell->id, sizeof cell->id, "%s", fld[1]);
        snprintf(cell->type, sizeof cell->type, "%s", fld[2]); snprintf(cell->reuse, sizeof cell->reuse, "%s", fld[3]);
        snprintf(cell->source, sizeof cell->source, "%s", fld[4]);
        while (*end) end = &(*end)->next;
        *end = cell;
    }
    if (f) fclose(f);
    Buf ids = {0}; b_u8(&ids, '[');   /* the page's body: its cells' ids, a JSON array at position 0 (BODY) */
    for (Cell *x = c->cells; x; x = x->next) if (!strcmp(x->page, page)) {
        if (ids.n > 1) b_u8(&ids, ',');
        b_u8(&ids, '"'); b_add(&ids, x->id, (int32_t) strlen(x->id)); b_u8(&ids, '"');
    }
    b_u8(&ids, ']'); b_u8(&ids, 0);
    char pk[512]; Buf pv = {0}; tid_key(pk, sizeof pk, page, "0"); b_ev_text(&pv, (char *) ids.p);
    kv_put(c->state->positions, pk, pv.p, pv.n); free(pv.p); free(ids.p);
    for (Cell *x = c->cells; x; x = x->next) if (!strcmp(x->page, page)) fill_cell(c, x);
    page_updated(c, page);
    return page;
}
static Cell *cell_of(Container *c, const char *page, const char *id) {
    for (Cell *x = c->cells; x; x = x->next) if (!strcmp(x->page, page) && !strcmp(x->id, id)) return x;
    return NULL;
}

/* ---- CLDP ---- */
void *CLDP_aa23_CLDP_new(RustCallStatus *st) { (void) st; the_cldp = calloc(1, sizeof(Cldp)); return the_cldp; }
void ffi_CLDP_aa23_CLDP_object_free(void *p, RustCallStatus *st) { (void) p; (void) st; }
static Container *find_container(Cldp *d, const char *name, int create) {
    const char *n = name ? name : "default";
    for (Container *c = d->containers; c; c = c->next) if (!strcmp(c->name, n)) return c;
    if (!create) return NULL;
    Container *c = calloc(1, sizeof *c); snprintf(c->name, sizeof c->name, "%s", n);
    c->store = values_new(); c->state = calloc(1, sizeof(State));
    c->state->cell_kv = values_new(); c->state->ctrl = values_new(); c->state->positions = values_new(); c->state->scope = values_new();
    c->next = d->containers; d->containers = c; return c;
}
void CLDP_aa23_CLDP_add_container(Cldp *d, RustBuffer dir, RustBuffer name, RustCallStatus *st) {
    (void) st; free(arg_str(dir)); char *n = arg_opt(name); Container *c = find_container(d, n, 1);
    if (!d->active) d->active = c;
    free(n);
}
void CLDP_aa23_CLDP_activate_container(Cldp *d, RustBuffer name, RustCallStatus *st) {
    (void) st; char *n = arg_opt(name); d->active = find_container(d, n, 1); free(n);
}
void *CLDP_aa23_CLDP_current_activated_container(Cldp *d, RustCallStatus *st) { (void) st; return d->active ? d->active : find_container(d, NULL, 1); }
void CLDP_aa23_CLDP_drop_container(Cldp *d, RustBuffer name, RustCallStatus *st) {
    (void) st; char *n = arg_opt(name); Container *c = find_container(d, n, 0); free(n);
    for (Container **x = &d->containers; c && *x; x = &(*x)->next) if (*x == c) { *x = c->next; break; }
    if (d->active == c) d->active = NULL;
}
void *CLDP_aa23_CLDP_get_container(Cldp *d, RustBuffer name, RustCallStatus *st) {
    (void) st; char *n = arg_opt(name); Container *c = find_container(d, n, 1); free(n); return c;
}
int8_t CLDP_aa23_CLDP_has_container(Cldp *d, RustBuffer name, RustCallStatus *st) {
    (void) st; char *n = arg_opt(name); int8_t r = find_container(d, n, 0) != NULL; free(n); return r;
}
void CLDP_aa23_CLDP_register_external_operator(Cldp *d, int64_t op, RustCallStatus *st) { (void) st; d->op = op; d->has_op = 1; }
void CLDP_aa23_CLDP_register_platform_interactor(Cldp *d, int64_t p, RustCallStatus *st) { (void) st; d->platform = p; d->has_platform = 1; }
void CLDP_aa23_CLDP_remove_external_operator(Cldp *d, RustCallStatus *st) { (void) st; d->has_op = 0; }
void CLDP_aa23_CLDP_remove_platform_interactor(Cldp *d, RustCallStatus *st) { (void) st; d->has_platform = 0; }
void *CLDP_aa23_CLDP_scripter(Cldp *d, RustCallStatus *st) { (void) d; (void) st; return calloc(1, sizeof(Opaque)); }

/* ---- Container ---- */
#define PAGE_CELL Container *c, RustBuffer page, RustBuffer cell
RustBuffer CLDP_aa23_Container_add_page_from_external(Container *c, RustBuffer url, RustBuffer payload, RustBuffer value, RustCallStatus *st) {
    (void) st; char *u = arg_opt(url); free(arg_opt(payload)); free(value.data);
    char *page = load_page(c, u); RustBuffer r = rb_text(page); free(page); free(u); return r;
}
int8_t CLDP_aa23_Container_can_add_local_only_page(Container *c, RustBuffer payload, RustCallStatus *st) { (void) c; (void) st; free(payload.data); return 1; }
int8_t CLDP_aa23_Container_cleanup(Container *c, RustCallStatus *st) { (void) st; c->cells = NULL; return 1; }
void CLDP_aa23_Container_drop_page(Container *c, RustBuffer page, RustCallStatus *st) {
    (void) st; char *p = arg_str(page);
    for (Cell **x = &c->cells; *x;) { if (!strcmp((*x)->page, p)) { Cell *d = *x; *x = d->next; free(d); } else x = &(*x)->next; }
    free(p);
}
RustBuffer CLDP_aa23_Container_get_cell_flag(PAGE_CELL, RustBuffer key, RustCallStatus *st) {
    (void) st; char *p = arg_str(page), *i = arg_str(cell), *k = arg_str(key), t[512]; tid_key(t, sizeof t, i, k);
    RustBuffer r = kv_get_opt(c->state->cell_kv, t); free(p); free(i); free(k); return r;
}
RustBuffer CLDP_aa23_Container_get_cell_position(PAGE_CELL, RustCallStatus *st) {
    (void) st; char *p = arg_str(page), *i = arg_str(cell); Cell *x = cell_of(c, p, i); free(p); free(i);
    Buf b = {0}; if (x) { b_u8(&b, 1); b_i32(&b, 2); } else b_u8(&b, 0);   /* body */
    return to_rb(&b);
}
static RustBuffer opt_text(const char *s) { Buf b = {0}; if (s) { b_u8(&b, 1); b_str(&b, s); } else b_u8(&b, 0); return to_rb(&b); }
RustBuffer CLDP_aa23_Container_get_cell_reuse_identifier(PAGE_CELL, RustCallStatus *st) {
    (void) st; char *p = arg_str(page), *i = arg_str(cell); Cell *x = cell_of(c, p, i); free(p); free(i); return opt_text(x ? x->reuse : NULL);
}
RustBuffer CLDP_aa23_Container_get_cell_type(PAGE_CELL, RustCallStatus *st) {
    (void) st; char *p = arg_str(page), *i = arg_str(cell); Cell *x = cell_of(c, p, i); free(p); free(i); return opt_text(x ? x->type : NULL);
}
double CLDP_aa23_Container_get_cell_updated_at(PAGE_CELL, RustCallStatus *st) { (void) c; (void) st; free(page.data); free(cell.data); return 0; }
RustBuffer CLDP_aa23_Container_get_definition_version(Container *c, RustCallStatus *st) { (void) c; (void) st; return opt_text("1"); }
RustBuffer CLDP_aa23_Container_get_page_payload_id(Container *c, RustBuffer page, RustCallStatus *st) { (void) c; (void) st; free(page.data); return rb_none(); }
RustBuffer CLDP_aa23_Container_get_page_url(Container *c, RustBuffer page, RustCallStatus *st) { (void) c; (void) st; free(page.data); return rb_none(); }
RustBuffer CLDP_aa23_Container_get_user(Container *c, RustCallStatus *st) { (void) c; (void) st; return rb_none(); }
void CLDP_aa23_Container_handle_external_response(Container *c, RustBuffer resp, RustBuffer id, RustCallStatus *st) { (void) c; (void) st; free(resp.data); free(id.data); }
void CLDP_aa23_Container_handle_mqtt_message(Container *c, RustBuffer topic, RustBuffer data, RustBuffer script, RustBuffer value, RustCallStatus *st) {
    (void) st; char *t = arg_str(topic); int32_t n = data.len >= 4 ? rd_i32(data.data) : 0;
    char *text = malloc(n + 1); memcpy(text, data.data + 4, n); text[n] = 0;
    Buf ev = {0};
    char page[32] = "";
    for (Cell *x = c->cells; x; x = x->next) {
        char src[512], *save = NULL; snprintf(src, sizeof src, "%s", x->source);
        for (char *piece = strtok_r(src, ";", &save); piece; piece = strtok_r(NULL, ";", &save)) {
            char *eq = strchr(piece, '='), *m = strstr(piece, "mqtt:"); const char *key = "value";
            if (!m) continue;
            if (eq && eq < m) { *eq = 0; key = piece; }
            char *bar = strchr(m, '|'); if (bar) *bar++ = 0;
            if (strcmp(m + 5, t)) continue;
            char *shown = apply_tmpl(bar, text); set_text(c, x, key, shown); free(shown);
            snprintf(page, sizeof page, "%s", x->page);
        }
    }
    if (page[0]) page_updated(c, page);
    free(ev.p); free(text); free(t); free(data.data); free(script.data); free(value.data);
}
void CLDP_aa23_Container_handle_remote_notification_message(Container *c, RustBuffer info, RustCallStatus *st) { (void) c; (void) st; free(info.data); }
int8_t CLDP_aa23_Container_is_page_dead(Container *c, RustBuffer page, RustCallStatus *st) {
    (void) st; char *p = arg_str(page); int8_t live = 0; for (Cell *x = c->cells; x; x = x->next) live |= !strcmp(x->page, p); free(p); return !live;
}
int8_t CLDP_aa23_Container_is_page_loaded(Container *c, RustBuffer page, RustCallStatus *st) { return !CLDP_aa23_Container_is_page_dead(c, page, st); }
void CLDP_aa23_Container_pause_operations(Container *c, RustCallStatus *st) { (void) c; (void) st; }
void CLDP_aa23_Container_resume_operations(Container *c, RustCallStatus *st) { (void) c; (void) st; }
void CLDP_aa23_Container_perform_cell_action_item_script(Container *c, RustBuffer page, RustBuffer cell, RustBuffer script, RustBuffer params,
        RustBuffer action, RustBuffer item, RustBuffer input, RustBuffer ctx, RustCallStatus *st) {
    (void) c; (void) st; free(page.data); free(cell.data); free(script.data); free(params.data); free(action.data); free(item.data); free(input.data); free(ctx.data);
}
/* a keyed action (a tap on the cell) runs the cell's "@key=" source, e.g. "@action=op:4003" the app's sync */
RustBuffer CLDP_aa23_Container_perform_cell_keyed_action(PAGE_CELL, RustBuffer key, RustBuffer value, RustBuffer tag, RustCallStatus *st) {
    (void) st; char *p = arg_str(page), *i = arg_str(cell), *k = arg_str(key); Cell *x = cell_of(c, p, i);
    if (x) { fill_cell_pieces(c, x, k); page_updated(c, p); }
    free(p); free(i); free(k); free(value.data); free(tag.data); return rb_none();
}
void CLDP_aa23_Container_perform_screenshot(Container *c, RustBuffer page, RustCallStatus *st) { (void) c; (void) st; free(page.data); }
void CLDP_aa23_Container_register_operation_observer(Container *c, int64_t o, RustCallStatus *st) { (void) c; (void) o; (void) st; }
/* an observer that comes after pages were loaded is told of each of them */
void CLDP_aa23_Container_register_page_observer(Container *c, int64_t o, RustCallStatus *st) {
    (void) st; c->page_observer = o; c->has_page_observer = 1;
    for (Cell *x = c->cells; x; x = x->next) {
        int seen = 0; for (Cell *y = c->cells; y != x; y = y->next) seen |= !strcmp(y->page, x->page);
        if (!seen) page_updated(c, x->page);
    }
}
static void refill(Container *c, RustBuffer page) {
    char *p = arg_str(page); for (Cell *x = c->cells; x; x = x->next) if (!strcmp(x->page, p)) fill_cell(c, x);
    page_updated(c, p); free(p);
}
void CLDP_aa23_Container_reload_page_for_appear(Container *c, RustBuffer page, int8_t force, RustCallStatus *st) { (void) force; (void) st; refill(c, page); }
void CLDP_aa23_Container_reload_page_for_background(Container *c, RustBuffer page, RustCallStatus *st) { (void) c; (void) st; free(page.data); }
void CLDP_aa23_Container_reload_page_for_disappear(Container *c, RustBuffer page, RustCallStatus *st) { (void) c; (void) st; free(page.data); }
int8_t CLDP_aa23_Container_reload_page_for_foreground(Container *c, RustBuffer page, int8_t force, RustCallStatus *st) { (void) force; (void) st; refill(c, page); return 1; }
void CLDP_aa23_Container_reload_page_from_cache(Container *c, RustBuffer page, RustCallStatus *st) { (void) c; (void) st; free(page.data); }
void CLDP_aa23_Container_reload_page_from_network(Container *c, RustBuffer page, RustCallStatus *st) { (void) st; refill(c, page); }
void CLDP_aa23_Container_set_force_partial_refresh(Container *c, int8_t on, RustCallStatus *st) { (void) c; (void) on; (void) st; }
void *CLDP_aa23_Container_state(Container *c, RustCallStatus *st) { (void) st; return c->state; }
void *CLDP_aa23_Container_store(Container *c, RustCallStatus *st) { (void) st; return c->store; }
void CLDP_aa23_Container_update_with_url(Container *c, RustBuffer url, int8_t reload, int8_t force, RustCallStatus *st) { (void) c; (void) reload; (void) force; (void) st; free(url.data); }
void ffi_CLDP_aa23_Container_object_free(void *p, RustCallStatus *st) { (void) p; (void) st; }

/* ---- State, StateKeyValue, Store ---- */
void *CLDP_aa23_State_cell_key_value(State *s, RustCallStatus *st) { (void) st; return s->cell_kv; }
void *CLDP_aa23_State_page_ctrl(State *s, RustCallStatus *st) { (void) st; return s->ctrl; }
void *CLDP_aa23_State_page_positions(State *s, RustCallStatus *st) { (void) st; return s->positions; }
void *CLDP_aa23_State_page_scope(State *s, RustCallStatus *st) { (void) st; return s->scope; }
void ffi_CLDP_aa23_State_object_free(void *p, RustCallStatus *st) { (void) p; (void) st; }
RustBuffer CLDP_aa23_StateKeyValue_get_all_key_value_for_external(Values *v, RustBuffer tid, RustCallStatus *st) { (void) v; (void) st; free(tid.data); return rb_none(); }
RustBuffer CLDP_aa23_StateKeyValue_get_value_for_external(Values *v, RustBuffer tid, RustBuffer key, RustCallStatus *st) {
    (void) st; char *t = arg_str(tid), *k = arg_str(key), tk[512]; tid_key(tk, sizeof tk, t, k); free(t); free(k); return kv_get_opt(v, tk);
}
void CLDP_aa23_StateKeyValue_insert_value_from_external(Values *v, RustBuffer tid, RustBuffer key, RustBuffer value, int8_t pass, RustCallStatus *st) {
    (void) st; (void) pass; char *t = arg_str(tid), *k = arg_str(key), tk[512]; tid_key(tk, sizeof tk, t, k);
    kv_put(v, tk, value.data, value.len); free(t); free(k); free(value.data);
}
void CLDP_aa23_StateKeyValue_register(Values *v, int64_t o, RustCallStatus *st) { (void) st; v->observer = o; v->has_observer = 1; }
void CLDP_aa23_StateKeyValue_remove(Values *v, RustBuffer tid, RustBuffer key, int8_t pass, RustCallStatus *st) {
    (void) st; (void) pass; char *t = arg_str(tid), *k = arg_str(key), tk[512]; tid_key(tk, sizeof tk, t, k); kv_del(v, tk); free(t); free(k);
}
void ffi_CLDP_aa23_StateKeyValue_object_free(void *p, RustCallStatus *st) { (void) p; (void) st; }
void *CLDP_aa23_Store_new(RustBuffer path, RustCallStatus *st) { (void) st; free(path.data); return values_new(); }
void CLDP_aa23_Store_clear(Values *v, RustCallStatus *st) { (void) st; while (v->kv) kv_del(v, v->kv->key); }
RustBuffer CLDP_aa23_Store_get_value_for_external(Values *v, RustBuffer key, RustCallStatus *st) {
    (void) st; char *k = arg_str(key); RustBuffer r = kv_get_opt(v, k); free(k); return r;
}
void CLDP_aa23_Store_insert_value_from_external(Values *v, RustBuffer key, RustBuffer value, RustCallStatus *st) {
    (void) st; char *k = arg_str(key); kv_put(v, k, value.data, value.len); free(k); free(value.data);
}
void CLDP_aa23_Store_register_external_store(Values *v, int64_t s, RustCallStatus *st) { (void) st; v->observer = s; v->has_observer = 1; }
void CLDP_aa23_Store_remove(Values *v, RustBuffer key, RustCallStatus *st) { (void) st; char *k = arg_str(key); kv_del(v, k); free(k); }
void ffi_CLDP_aa23_Store_object_free(void *p, RustCallStatus *st) { (void) p; (void) st; }

/* ---- scripts: the stand-in runs none ---- */
void *CLDP_aa23_ExternalScriptSet_new(RustCallStatus *st) { (void) st; return calloc(1, sizeof(Opaque)); }
void CLDP_aa23_ExternalScriptSet_update(void *p, RustBuffer m, RustCallStatus *st) { (void) p; (void) st; free(m.data); }
void ffi_CLDP_aa23_ExternalScriptSet_object_free(void *p, RustCallStatus *st) { (void) st; free(p); }
void *CLDP_aa23_MudLambda_new(RustCallStatus *st) { (void) st; return calloc(1, sizeof(Opaque)); }
void ffi_CLDP_aa23_MudLambda_object_free(void *p, RustCallStatus *st) { (void) p; (void) st; }   /* kept: an answer may come later */
static RustBuffer eval_arg(Eval *e, int32_t i) {
    if (!e || i < 0 || i >= e->n) return rb_none();
    Buf b = {0}; b_u8(&b, 1); b_ev_arg(&b, e->args[i]); return to_rb(&b);
}
RustBuffer CLDP_aa23_ScriptEvaluator_arg_external(Eval *e, int32_t i, RustCallStatus *st) { (void) st; return eval_arg(e, i); }
RustBuffer CLDP_aa23_ScriptEvaluator_context_external(void *e, RustCallStatus *st) { (void) e; (void) st; return rb_none(); }
void *CLDP_aa23_ScriptEvaluator_lambda(Eval *e, int32_t i, RustCallStatus *st) {
    (void) i; (void) st; Lambda *l = calloc(1, sizeof *l); if (e) *l = e->at; return l;
}
RustBuffer CLDP_aa23_ScriptEvaluator_org_external(Eval *e, int32_t i, RustCallStatus *st) { (void) st; return eval_arg(e, i); }
void ffi_CLDP_aa23_ScriptEvaluator_object_free(void *p, RustCallStatus *st) { (void) p; (void) st; }
/* a lambda's answer (an operator's later result) goes to the cell key the operator was asked for */
RustBuffer CLDP_aa23_ScriptHandler_apply_lambda(void *h, Lambda *l, RustBuffer a, RustCallStatus *st) {
    (void) h; (void) st;
    if (l && l->c && l->cell) {
        char *text = ev_display(a.data, a.len), *shown = apply_tmpl(l->tmpl, text);
        set_text(l->c, l->cell, l->key[0] ? l->key : "value", shown); page_updated(l->c, l->cell->page);
        free(shown); free(text);
    }
    free(a.data); return rb_none();
}
RustBuffer CLDP_aa23_ScriptHandler_evaluate_script(void *h, RustBuffer s, RustBuffer a, RustBuffer c, RustCallStatus *st) {
    (void) h; (void) st; free(s.data); free(a.data); free(c.data); return rb_none();
}
RustBuffer CLDP_aa23_ScriptHandler_evaluate_script_set(void *h, void *set, RustBuffer n, RustBuffer a, RustCallStatus *st) {
    (void) h; (void) set; (void) st; free(n.data); free(a.data); return rb_none();
}
void ffi_CLDP_aa23_ScriptHandler_object_free(void *p, RustCallStatus *st) { (void) st; free(p); }

/* ---- callback registration ---- */
void ffi_CLDP_aa23_DispatcherOperationObserver_init_callback(ForeignCallback cb, RustCallStatus *st) { (void) st; callbacks[CB_DISPATCHER] = cb; }
void ffi_CLDP_aa23_ExternalScriptOperator_init_callback(ForeignCallback cb, RustCallStatus *st) { (void) st; callbacks[CB_OPERATOR] = cb; }
void ffi_CLDP_aa23_ExternalStore_init_callback(ForeignCallback cb, RustCallStatus *st) { (void) st; callbacks[CB_STORE] = cb; }
void ffi_CLDP_aa23_PageObserver_init_callback(ForeignCallback cb, RustCallStatus *st) { (void) st; callbacks[CB_PAGE] = cb; }
void ffi_CLDP_aa23_PlatformInteractor_init_callback(ForeignCallback cb, RustCallStatus *st) { (void) st; callbacks[CB_PLATFORM] = cb; }
void ffi_CLDP_aa23_StateObserver_init_callback(ForeignCallback cb, RustCallStatus *st) { (void) st; callbacks[CB_STATE] = cb; }
